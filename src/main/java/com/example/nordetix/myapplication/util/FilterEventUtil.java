/*
 * Sends click events to Umeng analytics under one fixed event name, using the click name as the
 * label.
 */
package com.example.nordetix.myapplication.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class FilterEventUtil {

    public static class FilterGrid {
        private final static String EVENT_NAME = "FilterEdit";
        private static void onEvent(Context ctx, String label) {
            // A null context skips the event silently instead of calling the analytics agent.
            if (ctx != null) {
                MobclickAgent.onEvent(ctx, EVENT_NAME, label);
            }
        }
        public static void eventClick(Context context, String clickName) {
            FilterGrid.onEvent(context, clickName);
        }
    }
}
