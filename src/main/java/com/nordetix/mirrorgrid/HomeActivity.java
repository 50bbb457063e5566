package com.nordetix.mirrorgrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordetix.apps.html.MoreApplicationsHtmlActivity;
import com.nordetix.apps.update.CheckUpdateTask;
import com.nordetix.apps.update.UpdateCheckMode;
import com.nordetix.comment.CommentAttentionDisplayer;
import com.nordetix.rcfont.configUtil.FontModuleManager;

/** The app's home: one entry for each module. */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (savedInstanceState == null) {
            new CheckUpdateTask(this, UpdateCheckMode.AUTO).execute();
            CommentAttentionDisplayer.showCommentAttentionDialog(this);
        }
    }

    public void openMoreApps(View view) {
        startActivity(new Intent(this, MoreApplicationsHtmlActivity.class));
    }

    public void openFont1(View view) {
        FontModuleManager.getInstance().showFontModule(this, "Font1");
    }

    public void openFont2(View view) {
        FontModuleManager.getInstance().showFontModule(this, "Font2");
    }
}
