/*
 * Keeps two integer settings, a saved-image size and a version number, in one private
 * SharedPreferences file. Each getter and setter opens that file through the application context,
 * so any Context gives the same shared values. Setters use commit, so the write finishes before
 * they return and a later get sees it.
 */
package com.nordetix.doubleexposurelib.data;

import android.content.Context;
import android.content.SharedPreferences;

public class DoubleExposurePrefs {
    private static final String DOUBLE_EXPOSURE_PREFS="DOUBLE_EXPOSURE_PREFS";
    private static final String KEY_RC_IMAGE_SAVE_SIZE="KEY_RC_IMAGE_SAVE_SIZE";
    private static final String KEY_DP_VERSION="KEY_DP_VERSION";
    public static int getRcImageSaveSize(Context ctx){
        SharedPreferences sharedPreferences = ctx.getApplicationContext().getSharedPreferences(DOUBLE_EXPOSURE_PREFS, Context.MODE_PRIVATE);
        // Returns 0 when no size has ever been stored.
        return sharedPreferences.getInt(KEY_RC_IMAGE_SAVE_SIZE,0);
    }

    public static void  setRcImageSaveSize(Context ctx,int size){
         SharedPreferences sharedPreferences = ctx.getApplicationContext().getSharedPreferences(DOUBLE_EXPOSURE_PREFS, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(KEY_RC_IMAGE_SAVE_SIZE,size).commit();
    }
    public static void setClickVersion(Context ctx,int version){
        SharedPreferences sharedPreferences = ctx.getApplicationContext().getSharedPreferences(DOUBLE_EXPOSURE_PREFS, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(KEY_DP_VERSION,version).commit();
    }
    public static int getClickVersion(Context ctx){
        SharedPreferences sharedPreferences = ctx.getApplicationContext().getSharedPreferences(DOUBLE_EXPOSURE_PREFS, Context.MODE_PRIVATE);
        // Falls back to 103 when no version has been stored yet.
        return   sharedPreferences.getInt(KEY_DP_VERSION,103);
    }
}
