/*
 * Launches the app's photo modules from one screen, where each public method taking a View opens
 * one module. The mirror and font modules open through their own managers. The double-exposure and
 * picture-in-picture modules first configure the shared template store through LAYOUT.init, naming
 * the classes for its category, main, download and photo-show pages, and then start its category
 * screen. The filter module is set up on its first open and returns its photo through this
 * activity's onActivityResult. onCreate sets up the image loader before any module is opened.
 */
package com.nordetix.mirrorgrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.example.nordetix.myapplication.FilterConfig;
import com.example.nordetix.myapplication.FilterModuleManager;
import com.example.rcplatform.library_mirror.layoutConfig.MirrorModuleManager;
import com.nordetix.apps.html.MoreApplicationsHtmlActivity;
import com.nordetix.apps.update.CheckUpdateTask;
import com.nordetix.apps.update.UpdateCheckMode;
import com.nordetix.comment.CommentAttentionDisplayer;
import com.nordetix.doubleexposurelib.ui.layout.Dp1CategoryImpl;
import com.nordetix.doubleexposurelib.ui.layout.Dp1MainImpl;
import com.nordetix.doubleexposurelib.ui.layout.Dp2CategoryImpl;
import com.nordetix.doubleexposurelib.ui.layout.Dp2MainImpl;
import com.nordetix.doubleexposurelib.ui.layout.Dp3CategoryImpl;
import com.nordetix.doubleexposurelib.ui.layout.Dp3MainImpl;
import com.nordetix.doubleexposurelib.ui.layout.DpDownloadImpl;
import com.nordetix.doubleexposurelib.ui.layout.PhotoShowIm;
import com.nordetix.layoutlib.LAYOUT;
import com.nordetix.layoutlib.activitys.CategoryActivityLayoutLib;
import com.nordetix.layoutlib.manager.LayoutConfig;
import com.nordetix.photopiplib.pipconfig.PIPCategoryImpl;
import com.nordetix.photopiplib.pipconfig.PIPDownloadImpl;
import com.nordetix.photopiplib.pipconfig.PIPMianImpl;
import com.nordetix.photopiplib.pipconfig.PIPPhotoShowImpl;
import com.nordetix.rcfont.configUtil.FontModuleManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/** The app's home: one entry for each module. */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // the template store shows previews and photos with it, and leaves its set-up to the app
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // Runs only on a fresh start and not when the activity is recreated from saved state, so
        // the update check and the comment prompt happen once per launch instead of on every
        // rotation.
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

    public void openDoubleExposure1(View view) {
        openDoubleExposure("Dp1", Dp1CategoryImpl.class, Dp1MainImpl.class);
    }

    public void openDoubleExposure2(View view) {
        openDoubleExposure("Dp2", Dp2CategoryImpl.class, Dp2MainImpl.class);
    }

    public void openDoubleExposure3(View view) {
        openDoubleExposure("Dp3", Dp3CategoryImpl.class, Dp3MainImpl.class);
    }

    /** Registers a double-exposure variant with the template store, as MirrorModuleManager does, and opens it. */
    private void openDoubleExposure(String name, Class<?> category, Class<?> main) {
        // The configuration is built again on every open, so the category screen started next
        // works with the variant just chosen; the three variants differ only in the name and in
        // their category and main classes, and they share the download and photo-show classes.
        LAYOUT.init(this, new LayoutConfig.Builder(this)
                .categoryClassName(category.getName())
                .mianClassName(main.getName())
                .downloadClassName(DpDownloadImpl.class.getName())
                .photoShowClassName(PhotoShowIm.class.getName())
                .eventName(name)
                .downloadPageType(0)
                .build());
        startActivity(new Intent(this, CategoryActivityLayoutLib.class));
    }

    /** The filter module: set up once, then the camera; its photo comes back through onActivityResult. */
    public void openFilter(View view) {
        FilterModuleManager filter = FilterModuleManager.getInstance();
        // Checking getFilterConfig keeps init to the first open while the manager holds no config.
        // Photos are saved to a MirrorGrid folder inside the public Pictures directory.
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
        // Every result is forwarded whatever its request code; telling its own results apart is
        // left to the filter manager.
        FilterModuleManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /** Registers the picture-in-picture module with the template store and opens its categories. */
    public void openPictureInPicture(View view) {
        // Unlike the double-exposure variants, no downloadPageType is set here, so the builder's
        // default applies.
        LAYOUT.init(this, new LayoutConfig.Builder(this).categoryClassName(PIPCategoryImpl.class.getName())
                .mianClassName(PIPMianImpl.class.getName()).downloadClassName(PIPDownloadImpl.class.getName())
                .photoShowClassName(PIPPhotoShowImpl.class.getName()).eventName("PIP").build());
        startActivity(new Intent(this, CategoryActivityLayoutLib.class));
    }

    public void openFont1(View view) {
        // Both font entries open the same module and differ only in the name passed.
        FontModuleManager.getInstance().showFontModule(this, "Font1");
    }

    public void openFont2(View view) {
        FontModuleManager.getInstance().showFontModule(this, "Font2");
    }
}
