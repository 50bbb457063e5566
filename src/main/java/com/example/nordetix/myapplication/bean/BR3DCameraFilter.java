/*
 * Builds the 3D filter's OpenGL chain: a brightness pass set from the shared strength value,
 * followed by the three-dimensional pass drawn with the two colours given at construction. It has
 * no lomo or shadow parts, so both of their flags are false and every part index it reports is 0.
 */
package com.example.nordetix.myapplication.bean;

import android.content.Context;

import com.example.nordetix.myapplication.CommonUtils;
import com.nordetix.filter.opengl.CustomOpenGLFilterGroup;
import com.nordetix.filter.opengl.OpenGLFilter;
import com.nordetix.filter.opengl.OpenGLThreeDFilter;

/** The 3D (anaglyph) filter: the photo's left copy in the red colour over its right copy in the green-blue one. */
public class BR3DCameraFilter extends CameraFilter {

    private final int gbColor;
    private final int redColor;

    /**
     * filterIndex goes to CameraFilter; the two colours are kept for every getOpenGLFilter call.
     */
    public BR3DCameraFilter(int filterIndex, int gbColor, int redColor) {
        super(filterIndex);
        this.gbColor = gbColor;
        this.redColor = redColor;
    }

    @Override
    public OpenGLFilter getOpenGLFilter(Context context) throws Exception {
        // A new brightness filter on each call, its progress read from the static value the
        // strength bar sets.
        OpenGLFilter brightness = getBrightnessFilter();
        brightness.setFilterProgress(getBrightness());
        return new CustomOpenGLFilterGroup(new OpenGLFilter[]{brightness,
                new OpenGLThreeDFilter(context, CommonUtils.options, gbColor, redColor)});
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
