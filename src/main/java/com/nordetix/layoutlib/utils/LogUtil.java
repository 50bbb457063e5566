/*
 * Writes error-level messages to the Android log under one fixed tag.
 */
package com.nordetix.layoutlib.utils;

import android.util.Log;

public class LogUtil {

    public static void e(String message) {
        Log.e("layoutlib", message);
    }
}
