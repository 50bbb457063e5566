/*
 * Read-only holder for one FilterBeanB list entry: main and shadow photo paths, a brightness flag,
 * a texture map and boarder values.
 */
package com.example.nordetix.myapplication.bean.JsonConfig;

import java.util.List;

public class FilterBeanB1 {
    private String mainPhoto;
    private boolean brightness;
    /**
     * Nested three levels deep: an outer list of inner lists of float arrays, with no sizes
     * enforced here.
     */
    private List<List<float[]>> textureMap;
    private float[] boarder;
    private String shadowPhoto;

    public String getMainPhoto() {
        return mainPhoto;
    }

    public boolean isBrightness() {
        return brightness;
    }

    public List<List<float[]>> getTextureMap() {
        return textureMap;
    }

    public float[] getBoarder() {
        return boarder;
    }

    public String getShadowPhoto() {
        return shadowPhoto;
    }

}
