/*
 * Holds a shared, changeable 500×500 compositing size, a fixed default save size of 1600, and a
 * global map from string keys to Path objects.
 */
package com.nordetix.doubleexposurelib;

import android.graphics.Path;

import java.util.HashMap;

public class DoubleExposureConstants {


    /**
     * 合成时的宽
     */
    public static int SPAWIDTH = 500;
    /**
     * 合成时的高
     */
    public static int SPAHEIGHT = 500;

    /**
     * 默认保存的尺寸大小
     */
    public static final int DEFAULT_SAVE_IMAGE_SIZE = 1600;

    /**
     * path保存
     */
    public static HashMap<String, Path> sPathMap = new HashMap<String, Path>();

}
