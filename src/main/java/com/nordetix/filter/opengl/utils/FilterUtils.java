/*
 * Maps a built-in filter kind to a newly constructed filter group, creating a fresh object on each
 * call and keeping no state between calls.
 */
package com.nordetix.filter.opengl.utils;

import android.content.Context;

import com.nordetix.filter.opengl.BuiltInFilterGroup;
import com.nordetix.filter.opengl.filter.BoxBlurFilter;
import com.nordetix.filter.opengl.filter.GaussianBlurFilter;
import com.nordetix.filter.opengl.filter.RenderFilterGroupInf;
import com.nordetix.filter.opengl.filter.UnsharpenFilter;

public class FilterUtils {

    public RenderFilterGroupInf getBuiltInFilterGroup(Context context, BuiltInFilterGroup type) {
        RenderFilterGroupInf group = null;
        // A constant with no case here leaves group null, so the caller gets null back; a null
        // type throws NullPointerException when the switch reads it.
        switch (type) {
            case BOX_BLUR:
                group = new BoxBlurFilter();
                break;
            case GAUSSIAN_BLUR:
                group = new GaussianBlurFilter();
                break;
            case UNSHARPEN:
                group = new UnsharpenFilter();
                break;
        }
        return group;
    }
}
