/*
 * Reads and writes single values in a named private preference file, opening the file by name on
 * every call. Each setter commits synchronously, and each getter returns defaultValue when the key
 * is absent. Reading a key with a getter of another type throws ClassCastException.
 */
package com.nordetix.commenratedialoglib;

import android.content.Context;

public class SharedPreferencesLibUtil {

    public static void setLong(Context context, String prefName, String key, long value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    /**
     * Keys are shared across types within one file, so calling setInt and then getLong on the same
     * key fails.
     */
    public static long getLong(Context context, String prefName, String key, long defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static void setBoolean(Context context, String prefName, String key, boolean value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String prefName, String key, boolean defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void setInt(Context context, String prefName, String key, int value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String prefName, String key, int defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
