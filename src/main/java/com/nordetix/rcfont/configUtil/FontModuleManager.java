package com.nordetix.rcfont.configUtil;

import android.content.Context;
import android.content.Intent;

import com.nordetix.layoutlib.LAYOUT;
import com.nordetix.layoutlib.activitys.CategoryActivityLayoutLib;
import com.nordetix.layoutlib.manager.LayoutConfig;
import com.nordetix.rcfont.Constants;
import com.nordetix.rcfont.Util.AppDataInitManager;
import com.nordetix.rcfont.Util.ImageLoaderHelper;

/**
 * Registers a variant of the text module, "Font1" (text templates) or "Font2" (text and stickers on a card), with
 * the template store and opens its categories; templates open in EditActivity through DownloadIm.
 */
public class FontModuleManager {
    private static FontModuleManager fontModuleManager = new FontModuleManager();

    private FontModuleManager() {
    }

    public static FontModuleManager getInstance() {
        return fontModuleManager;
    }

    public void showFontModule(Context context, String eventName) {
        initAppData(context);
        initLayoutData(context, eventName);
        Intent intent = new Intent(context, CategoryActivityLayoutLib.class);
        context.startActivity(intent);
    }

    /** The module's start-up work: its folders, the built-in text templates, the image loader; each is done once. */
    private void initAppData(Context context) {
        Constants.initDir();
        AppDataInitManager.getInstance(context).initFont(context);
        ImageLoaderHelper.getInstance().config(context);
    }

    private void initLayoutData(Context context, String eventName) {
        boolean font1 = "Font1".equals(eventName);
        LayoutConfig layoutConfig = new LayoutConfig.Builder(context)
                .categoryClassName(font1 ? Font1CategoryIm.class.getName() : Font2CategoryIm.class.getName())
                .mianClassName(font1 ? Font1MianIm.class.getName() : Font2MianIm.class.getName())
                .downloadClassName(DownloadIm.class.getName())
                .photoShowClassName(PhotoShowIm.class.getName())
                .eventName(eventName)
                .downloadPageType(2)
                .build();
        LAYOUT.init(context, layoutConfig);
    }
}
