package com.nordetix.mirrorgrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordetix.apps.html.MoreApplicationsHtmlActivity;
import com.nordetix.apps.update.CheckUpdateTask;
import com.nordetix.apps.update.UpdateCheckMode;
import com.nordetix.comment.CommentAttentionDisplayer;
import com.nordetix.layoutlib.LAYOUT;
import com.nordetix.layoutlib.activitys.CategoryActivityLayoutLib;
import com.nordetix.layoutlib.manager.LayoutConfig;
import com.nordetix.photopiplib.pipconfig.PIPCategoryImpl;
import com.nordetix.photopiplib.pipconfig.PIPDownloadImpl;
import com.nordetix.photopiplib.pipconfig.PIPMianImpl;
import com.nordetix.photopiplib.pipconfig.PIPPhotoShowImpl;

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

    /** Registers the picture-in-picture module with the template store and opens its categories. */
    public void openPictureInPicture(View view) {
        LAYOUT.init(this, new LayoutConfig.Builder(this).categoryClassName(PIPCategoryImpl.class.getName())
                .mianClassName(PIPMianImpl.class.getName()).downloadClassName(PIPDownloadImpl.class.getName())
                .photoShowClassName(PIPPhotoShowImpl.class.getName()).eventName("PIP").build());
        startActivity(new Intent(this, CategoryActivityLayoutLib.class));
    }
}
