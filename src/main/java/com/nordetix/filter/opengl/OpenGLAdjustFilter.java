/*
 * Stores four integer adjustment settings and, when asked for its render filter, builds a new
 * ImageAdjustFilter.AdjustFilter that receives them as ratios. The settings are read only at that
 * moment, so later setter calls do not reach a filter already built. It reports itself as not
 * progress-adjustable and takes nothing from JSON config.
 */
package com.nordetix.filter.opengl;

import android.content.Context;

import com.nordetix.filter.opengl.filter.ImageAdjustFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenGLAdjustFilter extends OpenGLFilter {

    private static final int BRIGHTNESS_DEFAULT = 100;
    private static final int CONTRAST_DEFAULT = 100;
    private static final int SATURATION_DEFAULT = 100;
    private static final int TEMPERATURE_DEFAULT = 100;
    
    private FilterOptions mOpts;

    private static final long serialVersionUID = 1L;

    /**
     * All four settings start at their default of 100, which the conversion in getOpenGLFilter
     * turns into a ratio of 1.0.
     */
    private int mBrightness = BRIGHTNESS_DEFAULT, mContrast = CONTRAST_DEFAULT, mSaturation = SATURATION_DEFAULT, mTemperature = TEMPERATURE_DEFAULT;

    public OpenGLAdjustFilter() {
        // The no-argument form passes null options through to the render filter.
        this(null);
    }

    public OpenGLAdjustFilter(FilterOptions opts) {
        super(-100, false);
        mOpts = opts;
    }

    @Override
    public RenderFilterInf getOpenGLFilter(Context context) throws Exception {
        ImageAdjustFilter.AdjustFilter f = new ImageAdjustFilter.AdjustFilter(context, mOpts);
        // Each setting is divided by its default of 100 as a float, e.g. brightness 150 becomes
        // 1.5 and 50 becomes 0.5; the setters store any int without a range check.
        f.setBrightness(mBrightness / (float) BRIGHTNESS_DEFAULT);
        f.setContrast(mContrast / (float) CONTRAST_DEFAULT);
        f.setSaturation(mSaturation / (float) SATURATION_DEFAULT);
        f.setTemperature(mTemperature / (float) TEMPERATURE_DEFAULT);
        return f;
    }

    @Override
    public boolean isFilterProgressAble() {
        return false;
    }

    public void setBrightness(int brightness) {
        this.mBrightness = brightness;
    }

    public void setContrast(int contrast) {
        this.mContrast = contrast;
    }

    public void setSaturation(int saturation) {
        this.mSaturation = saturation;
    }

    public void setTemperature(int temperature) {
        this.mTemperature = temperature;
    }

    @Override
    protected void onConfig(Context context, JSONObject config) throws JSONException {

    }

    @Override
    public boolean isLomoEnable() {
        return false;
    }

    @Override
    public void setLomo(boolean lomo) {
    }
}
