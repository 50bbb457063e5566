/*
 * Looks up one attribute in a theme style and returns the resource id it references, or 0 when
 * absent, always recycling the TypedArray.
 */
package com.nordetix.layoutlib.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;

public class ThemeManager {

    @ColorInt
    public static int getThemeAttrId(Context context, int theme, @AttrRes int attr) {
        int[] attrRes = new int[]{attr};
        TypedArray a = context.obtainStyledAttributes(theme, attrRes);
        try {
            return a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }
}
