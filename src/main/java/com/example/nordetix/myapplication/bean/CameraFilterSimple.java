/*
 * Builds a CustomOpenGLFilterGroup from CameraFilterData: an optional brightness filter first,
 * then lookup, lomo and shadow filters in the order given by getFilterOrder, each included only if
 * the data has it. While building, it records where each filter landed in the array, and the index
 * getters return those positions, so they mean something only after getOpenGLFilter has run.
 * Shadow and lomo filters that are controllable but disabled are still built, with progress 0.
 */
package com.example.nordetix.myapplication.bean;

import android.content.Context;
import android.content.res.AssetManager;

import com.nordetix.filter.opengl.CustomOpenGLFilterGroup;
import com.nordetix.filter.opengl.OpenGLFilter;

import java.io.IOException;

import org.json.JSONException;

/**
 * 简单滤镜，包括lookup、shadow、lomo、brightness四种
 */

public class CameraFilterSimple extends CameraFilter {

    private CameraFilterData filterData;
    /**
     * Positions in the last built filter array; they are 0 until buildFilters assigns them, and a
     * filter kind that is absent keeps its previous value.
     */
    private int shadowFilterIndex;
    private int lookupFilterIndex;
    private int brightnessFilterIndex;
    private int lomoFilterIndex;

    public CameraFilterSimple(int filterIndex, CameraFilterData data) {
        super(filterIndex);
        filterData = data;
    }

    @Override
    public OpenGLFilter getOpenGLFilter(Context context) throws Exception {
        CustomOpenGLFilterGroup filterGroup = new CustomOpenGLFilterGroup(buildFilters(context));
        //texture mapping
        if (!getTextureMappings().isEmpty()) {
            filterGroup.addVertexAndTextureCoordinate(getTextureMappings());
        }
        return filterGroup;
    }

    protected OpenGLFilter[] buildFilters(Context context) throws IOException, JSONException {
        // The size is the data's filter count plus one for brightness, so getFilterCount must
        // equal the number of lookup, lomo and shadow filters present for every slot to be filled.
        OpenGLFilter[] filters = new OpenGLFilter[isHasBrightness() ? filterData.getFilterCount()+1 : filterData.getFilterCount()];
        // count is the next free slot; for example, with brightness, lookup and shadow and an
        // order of {1, 3}, brightness gets 0, lookup gets 1 and shadow gets 2.
        int count = 0;
        if(isHasBrightness()) {
            brightnessFilterIndex = count++;
            OpenGLFilter brightness = getBrightnessFilter();
            brightness.setFilterProgress(getBrightness());
            filters[brightnessFilterIndex] = brightness;
        }

        AssetManager assets = context.getAssets();
        // Order codes are 1 for lookup, 2 for lomo and 3 for shadow, and other values are ignored;
        // a repeated code takes another slot.
        for (int order : getFilterOrder()) {
            switch (order) {
                case 1: { // lookup
                    if (filterData.isHasLookup()) {
                        lookupFilterIndex = count++;
                        filters[lookupFilterIndex] = filterData.buildLookupFilter(context, assets);
                    }
                    break;
                }
                case 3: { // shadow
                    if (filterData.isHasShadow()) {
                        shadowFilterIndex = count++;
                        OpenGLFilter preFilter = filterData.buildShadowFilter(assets);
                        // A disabled shadow stays in the chain with progress 0 rather than being
                        // dropped, so the recorded indices do not shift.
                        if (isShadowControllable() && !isShadowEnable()) {
                            preFilter.setFilterProgress(0);
                        }
                        filters[shadowFilterIndex] = preFilter;
                    }
                    break;
                }
                case 2: { // lomo
                    if (filterData.isHasLomo()) {
                        lomoFilterIndex = count++;
                        OpenGLFilter lomoFilter = filterData.buildLomoFilter(assets);
                        if (isLomoControllable() && !isLomoEnable()) {
                            lomoFilter.setFilterProgress(0);
                        }
                        filters[lomoFilterIndex] = lomoFilter;
                    }
                    break;
                }
            }
        }
        // The border goes to the filter at lookupFilterIndex, which is the lookup filter only when
        // one was built in this call.
        if(getBoarder() != null)
            filters[lookupFilterIndex].setBoarder(getBoarder());
        return filters;
    }


    @Override
    public int getShadowFilterIndex() {
        return shadowFilterIndex;
    }

    @Override
    public int getLomoFilterIndex() {
        return lomoFilterIndex;
    }

    /**
     * Presence comes from the data, not from whether a build has happened.
     */
    @Override
    public boolean isHasLomo() {
        return filterData.isHasLomo();
    }

    @Override
    public boolean isHasShadow() {
        return filterData.isHasShadow();
    }

    @Override
    public int getBrightnessFilterIndex() {
        return brightnessFilterIndex;
    }
}
