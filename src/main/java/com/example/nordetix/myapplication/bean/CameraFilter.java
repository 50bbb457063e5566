package com.example.nordetix.myapplication.bean;

import android.content.Context;

import com.nordetix.filter.opengl.OpenGLFilter;
import com.nordetix.filter.opengl.OpenGLSpecialFilter;
import com.nordetix.filter.opengl.SpecialFilter;
import com.nordetix.filter.opengl.bean.TextureMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter of the editor, as a FilterConfig.json describes it: it builds the OpenGL filter that draws it. Its parts
 * are a lookup (1), a lomo (2) and a shadow (3), chained in the filter order; the brightness, shared by all filters
 * and set by the strength bar, comes first. The controllable flags are indexed by those numbers less one.
 */
public abstract class CameraFilter {

    private static final int LOMO = 2;
    private static final int SHADOW = 3;

    /** The strength bar's brightness, 0 to 50 of the brightness filter's 0 to 100. */
    private static int sBrightness;

    private final int filterIndex;
    private final List<TextureMapping> textureMappings = new ArrayList<TextureMapping>();
    private float[] boarder;
    private boolean hasBrightness = true;
    private int[] filterOrder = {1, LOMO, SHADOW};
    private boolean[] filterControllable;
    private boolean lomoEnable;

    public CameraFilter(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    public abstract OpenGLFilter getOpenGLFilter(Context context) throws Exception;

    public abstract int getLomoFilterIndex();

    public abstract int getShadowFilterIndex();

    public abstract int getBrightnessFilterIndex();

    public abstract boolean isHasLomo();

    public abstract boolean isHasShadow();

    public static void setBrightness(int brightness) {
        sBrightness = brightness;
    }

    public static int getBrightness() {
        return sBrightness;
    }

    public OpenGLFilter getBrightnessFilter() {
        return new OpenGLSpecialFilter(SpecialFilter.BRIGHTNESS);
    }

    public List<TextureMapping> getTextureMappings() {
        return textureMappings;
    }

    /** Draws the filter into the part of the frame given by the vertex coordinates, from those texture coordinates. */
    public void addTextureMapping(float[] vertex, float[] textureCoordinate) {
        textureMappings.add(new TextureMapping(vertex, textureCoordinate));
    }

    public float[] getBoarder() {
        return boarder;
    }

    public void setBoarder(float[] boarder) {
        this.boarder = boarder;
    }

    public boolean isHasBrightness() {
        return hasBrightness;
    }

    public void setHasBrightness(boolean hasBrightness) {
        this.hasBrightness = hasBrightness;
    }

    public int[] getFilterOrder() {
        return filterOrder;
    }

    public void setFilterOrder(int[] filterOrder) {
        this.filterOrder = filterOrder;
    }

    public void setFilterControllable(boolean[] filterControllable) {
        this.filterControllable = filterControllable;
    }

    public boolean isLomoControllable() {
        return isControllable(LOMO);
    }

    public boolean isShadowControllable() {
        return isControllable(SHADOW);
    }

    private boolean isControllable(int part) {
        return filterControllable != null && filterControllable.length >= part && filterControllable[part - 1];
    }

    /** Only the lomo is switched on and off here: a shadow always shows. */
    public boolean isShadowEnable() {
        return true;
    }

    public boolean isLomoEnable() {
        return lomoEnable;
    }

    public void setLomoEnable(boolean lomoEnable) {
        this.lomoEnable = lomoEnable;
    }
}
