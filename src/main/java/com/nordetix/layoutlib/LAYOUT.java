package com.nordetix.layoutlib;

import android.content.Context;
import android.content.Intent;

import com.nordetix.layoutlib.manager.LayoutConfig;
import com.nordetix.layoutlib.manager.LayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The template store's entry: a module hands it its LayoutConfig, every screen reads it back. */
public class LAYOUT {

    private static Context applicationContext;

    public static void init(Context context, LayoutConfig layoutConfig) {
        applicationContext = context.getApplicationContext();
        new LayoutManager(context, layoutConfig);
        if (!ImageLoader.getInstance().isInited()) { // the store's lists load their previews through it
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(applicationContext));
        }
    }

    /** The LayoutManager of the config that the last init stored. */
    public static LayoutManager getLayoutManager(Context context) {
        return new LayoutManager(context);
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** Tells the Photo tab that a photo was saved, so that it lists it. */
    public static void refleshPhoto(Context context) {
        context.sendBroadcast(new Intent("photo_reflesh_action"));
    }
}
