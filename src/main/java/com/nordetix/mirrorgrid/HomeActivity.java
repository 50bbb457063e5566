package com.nordetix.mirrorgrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.rcplatform.library_mirror.layoutConfig.MirrorModuleManager;
import com.nordetix.apps.html.MoreApplicationsHtmlActivity;
import com.nordetix.apps.update.CheckUpdateTask;
import com.nordetix.apps.update.UpdateCheckMode;
import com.nordetix.comment.CommentAttentionDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The app's home: one entry for each module. */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // the template store shows previews and photos with it, and leaves its set-up to the app
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        if (savedInstanceState == null) {
            new CheckUpdateTask(this, UpdateCheckMode.AUTO).execute();
            CommentAttentionDisplayer.showCommentAttentionDialog(this);
        }
    }

    public void openMirror(View view) {
        MirrorModuleManager.getInstance().showMirrorModule(this);
    }

    public void openMoreApps(View view) {
        startActivity(new Intent(this, MoreApplicationsHtmlActivity.class));
    }
}
