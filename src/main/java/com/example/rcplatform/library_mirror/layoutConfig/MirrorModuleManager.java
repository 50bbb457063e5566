/*
 * One shared instance sets up the layout library and then opens its category screen.
 * showMirrorModule first builds a LayoutConfig that names the implementation classes by name and
 * passes it to LAYOUT.init, then starts CategoryActivityLayoutLib. This way the library is
 * initialised before its activity launches. The instance also holds a settable rateText string
 * that starts as "FilterGrid".
 */
package com.example.rcplatform.library_mirror.layoutConfig;

import android.content.Context;
import android.content.Intent;

import com.nordetix.layoutlib.LAYOUT;
import com.nordetix.layoutlib.activitys.CategoryActivityLayoutLib;
import com.nordetix.layoutlib.manager.LayoutConfig;

public class MirrorModuleManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and never returns
     * null.
     */
    private static MirrorModuleManager mirrorModuleManager = new MirrorModuleManager();
    private String rateText = "FilterGrid";

    private MirrorModuleManager() {
    }

    public static MirrorModuleManager getInstance() {
        return mirrorModuleManager;
    }

    public void showMirrorModule(Context context) {
        // Builds and registers a new config on every call, always before the activity is started.
        initLayoutData(context);
        Intent intent = new Intent(context, CategoryActivityLayoutLib.class);
        context.startActivity(intent);
    }

    private void initLayoutData(Context context) {
        // Classes are passed as fully qualified name strings, so renaming or moving them changes
        // what the library receives.
        LayoutConfig layoutConfig = new LayoutConfig.Builder(context)
                .categoryClassName(CategoryIm.class.getName())
                .mianClassName(MianIm.class.getName())
                .downloadClassName(DownloadIm.class.getName())
                .photoShowClassName(PhotoShowIm.class.getName())
                .eventName("Mirror")
                .downloadPageType(0)
                .build();
        LAYOUT.init(context, layoutConfig);
    }


    public String getRateText() {
        return rateText;
    }

    public void setRateText(String rateText) {
        this.rateText = rateText;
    }
}
