package com.nordetix.mirrorgrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.example.nordetix.myapplication.FilterConfig;
import com.example.nordetix.myapplication.FilterModuleManager;
import com.nordetix.apps.html.MoreApplicationsHtmlActivity;
import com.nordetix.apps.update.CheckUpdateTask;
import com.nordetix.apps.update.UpdateCheckMode;
import com.nordetix.comment.CommentAttentionDisplayer;

import java.io.File;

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

    /** The filter module: set up once, then the camera; its photo comes back through onActivityResult. */
    public void openFilter(View view) {
        FilterModuleManager filter = FilterModuleManager.getInstance();
        if (filter.getFilterConfig() == null) {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            filter.init(getApplicationContext(),
                    new FilterConfig().setSaveFolderPath(new File(pictures, "MirrorGrid").getPath()));
        }
        filter.showFilterModule(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FilterModuleManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
