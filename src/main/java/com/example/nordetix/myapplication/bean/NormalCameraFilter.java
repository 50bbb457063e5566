/*
 * Represents the plain camera option: it asks Filter for the filter at index 0 with the shared
 * CommonUtils options, turns brightness off, reports no lomo or shadow, and returns 0 from every
 * index query.
 */
package com.example.nordetix.myapplication.bean;

import android.content.Context;

import com.example.nordetix.myapplication.CommonUtils;
import com.nordetix.filter.opengl.Filter;
import com.nordetix.filter.opengl.OpenGLFilter;

public class NormalCameraFilter extends CameraFilter {


    public NormalCameraFilter() {
        super(0);
        setHasBrightness(false);
    }

    @Override
    public OpenGLFilter getOpenGLFilter(Context context) throws Exception {
        // The cast requires getFilterByIndex to return an OpenGLFilter; texture mappings and a
        // border set on this object are not applied here.
        return (OpenGLFilter) Filter.getFilterByIndex(context, 0, CommonUtils.options);
    }

    @Override
    public int getLomoFilterIndex() {
        return 0;
    }

    @Override
    public int getShadowFilterIndex() {
        return 0;
    }

    @Override
    public int getBrightnessFilterIndex() {
        return 0;
    }


    @Override
    public boolean isHasLomo() {
        return false;
    }

    @Override
    public boolean isHasShadow() {
        return false;
    }
}
