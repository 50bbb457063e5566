package com.nordetix.layoutlib;

import android.os.Environment;

/** Where the template store keeps its files, and the sizes photos are saved at. */
public class ConstantLayoutLib {
    /**
     * Read once when the class loads. ZIP_CACHE_DIR, PHOTO_SAVE_DIR and TEMP_PATH copy its value
     * at that moment, so assigning BASE_PATH later does not move them.
     */
    public static String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/MirrorGrid";
    /** Downloaded template zips and the folders they unzip into. */
    public static String ZIP_CACHE_DIR = BASE_PATH + "/.template";
    /** Saved photos, which the Photo tab lists. */
    public static String PHOTO_SAVE_DIR = BASE_PATH;
    /** Camera shots before they are edited. */
    public static String TEMP_PATH = BASE_PATH + "/.temp";
    public static String GET_WPDATA_URL = "https://api.example/StickerWeb/3d/wallpaper.do";

    /** The width photos are loaded and saved at; SaveSizeUtil sets it to one of the three sizes below. */
    public static int SPAWIDTH = 1080;
    /**
     * These three stay 0 until something assigns them.
     */
    public static int LOWSIZE;
    public static int MEDIUMSIZE;
    public static int HIGHSIZE;
}
