/*
 * Holds up to three picture paths and builds an OpenGL filter from each: a lookup filter from the
 * lookup table, and blend filters from the shadow and lomo pictures. Whether a path is null is the
 * only thing that tells which parts exist and how many there are. Each build call decodes its
 * picture again through FileUtil and BitmapFactory.
 */
package com.example.nordetix.myapplication.bean;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.nordetix.myapplication.CommonUtils;
import com.nordetix.filter.opengl.OpenGLBlendFilter;
import com.nordetix.filter.opengl.OpenGLFilter;
import com.nordetix.filter.opengl.OpenGLLookupFilter;
import com.nordetix.filter.opengl.filter.BlendFilter;
import com.nordetix.layoutlib.utils.FileUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

/**
 * The pictures of a simple filter, each at an assets:// or file:// path or null: the lookup table (a 512 x 512 colour
 * lookup), the shadow and the lomo (pictures laid over the photo, the shadow by its blend class).
 */
public class CameraFilterData {

    private final String lookupPath;
    private final String shadowPath;
    private final String lomoPath;
    /**
     * Blend class for the shadow only, since the lomo is always built with BlendFilter itself; it
     * stays BlendFilter until setShadowClass replaces it.
     */
    private Class<? extends BlendFilter> shadowClass = BlendFilter.class;

    public CameraFilterData(String lookupPath, String shadowPath, String lomoPath) {
        this.lookupPath = lookupPath;
        this.shadowPath = shadowPath;
        this.lomoPath = lomoPath;
    }

    public void setShadowClass(Class<? extends BlendFilter> shadowClass) {
        this.shadowClass = shadowClass;
    }

    public boolean isHasLookup() {
        return lookupPath != null;
    }

    public boolean isHasShadow() {
        return shadowPath != null;
    }

    public boolean isHasLomo() {
        return lomoPath != null;
    }

    /**
     * Counts the paths that are not null: with a lookup and a shadow but no lomo, 1 + 1 + 0 gives
     * 2.
     */
    public int getFilterCount() {
        return (isHasLookup() ? 1 : 0) + (isHasShadow() ? 1 : 0) + (isHasLomo() ? 1 : 0);
    }

    public OpenGLFilter buildLookupFilter(Context context, AssetManager assets) throws IOException, JSONException {
        OpenGLLookupFilter filter = new OpenGLLookupFilter(context, CommonUtils.options);
        filter.setLookup(decode(lookupPath));
        return filter;
    }

    /**
     * Passes shadowPath to decode as it stands, whether or not isHasShadow holds.
     */
    public OpenGLFilter buildShadowFilter(AssetManager assets) throws IOException {
        return buildBlendFilter(shadowClass, shadowPath);
    }

    public OpenGLFilter buildLomoFilter(AssetManager assets) throws IOException {
        return buildBlendFilter(BlendFilter.class, lomoPath);
    }

    private static OpenGLFilter buildBlendFilter(Class<? extends BlendFilter> blendClass, String path)
            throws IOException {
        OpenGLBlendFilter filter = new OpenGLBlendFilter(blendClass);
        filter.setBlendBitmap(decode(path));
        return filter;
    }

    /**
     * The finally block closes the stream whether decoding returns or throws. BitmapFactory
     * returns null, rather than throwing, for data it cannot decode, and that null is handed on to
     * the filter.
     */
    private static Bitmap decode(String path) throws IOException {
        InputStream in = FileUtil.readFileDataStream(path);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
