/*
 * Combines several camera filters into one OpenGL pipeline. Each wrapped filter builds its own
 * OpenGL filter, those results go into one OpenGLFilterGrid, and a brightness filter is placed
 * ahead of the grid inside a CustomOpenGLFilterGroup. Lomo and shadow are reported absent, and
 * every index query returns 0, which is where brightness sits.
 */
package com.example.nordetix.myapplication.bean;

import android.content.Context;

import com.nordetix.filter.opengl.CustomOpenGLFilterGroup;
import com.nordetix.filter.opengl.OpenGLFilter;
import com.nordetix.filter.opengl.OpenGLFilterGrid;

/**
 * 滤镜组
 */

public class CameraFilterGrid extends CameraFilter {

    private CameraFilter[] mSimpleFilters;

    public CameraFilterGrid(int filterIndex, CameraFilter[] cameraFilters) {
        super(filterIndex);
        mSimpleFilters = cameraFilters;
    }

    @Override
    public OpenGLFilter getOpenGLFilter(Context context) throws Exception {
        // Slot order matters: brightness at 0 is the position that getBrightnessFilterIndex
        // reports.
        OpenGLFilter[] filters = new OpenGLFilter[2]; //0：亮度 1:滤镜组
        OpenGLFilter[] gridfilters = new OpenGLFilter[mSimpleFilters.length];
        for (int i = 0; i < gridfilters.length; i++) {
            // Every child is built with the same context, and an exception from any child
            // propagates, so no group is returned.
            gridfilters[i] = mSimpleFilters[i].getOpenGLFilter(context);
        }
        OpenGLFilterGrid grid = new OpenGLFilterGrid(gridfilters);

        OpenGLFilter brightness = getBrightnessFilter();
        brightness.setFilterProgress(getBrightness());
        filters[0] = brightness;
        filters[1] = grid;
        CustomOpenGLFilterGroup filterGroup = new CustomOpenGLFilterGroup(filters);
        // Texture mappings are applied only when some were set; an empty list skips the call.
        if (!getTextureMappings().isEmpty()) {
            filterGroup.addVertexAndTextureCoordinate(getTextureMappings());
        }
        return filterGroup;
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
