/*
 * Supplies a new BilateralFilter render filter on each request, reports itself as
 * progress-adjustable and keeps lomo disabled.
 */
package com.nordetix.filter.opengl;

import android.content.Context;

import com.nordetix.filter.opengl.filter.BilateralFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;

public class OpenGLBilateraFilter extends OpenGLFilter {

    private static final long serialVersionUID = 1L;

    public OpenGLBilateraFilter() {
        super(-1, false);
    }

    @Override
    public RenderFilterInf getOpenGLFilter(Context context) throws Exception {
        RenderFilterInf f = new BilateralFilter(context);
        return f;
    }

    @Override
    public boolean isFilterProgressAble() {
        return true;
    }

    @Override
    public float getRealProgress() {
        // Scales the base progress value by ten, e.g. a base of 0.5 is reported as 5.0.
        return super.getRealProgress() * 10;
    }

    @Override
    public boolean isLomoEnable() {
        return false;
    }

    @Override
    public void setLomo(boolean lomo) {

    }

}
