/*
 * Converts dp to pixels and reads screen and action bar sizes from the context's display metrics
 * and theme.
 */
package com.nordetix.layoutlib.utils;

import android.content.Context;
import android.util.TypedValue;

import com.nordetix.moreapp.util.RCAppUtils;

public class DensityUtil {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.625 is 26.25, giving 26. Negative values go up instead: -10dp at 1.5 is -14.5
        // after adding, giving -14.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same as dip2px, just as getScreenWidth is the same as getWindowWidth.
     */
    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return getWindowWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The theme's action bar height, or 0 where the theme has none. */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        // The attribute holds a dimension, turned into pixels with the display metrics.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int getStatusHeight(Context context) {
        return RCAppUtils.getStatusBarHeight(context);
    }
}
