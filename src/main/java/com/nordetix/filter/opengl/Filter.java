/*
 * Base for image filters that are created by index and configured from a JSON raw resource named
 * after that index. getFilter or getRetricaFilter builds a concrete OpenGL filter, and getConfig
 * loads its config text, caching it per index in a static map. setConfig then reads an optional
 * progress range and hands the parsed object to the subclass's onConfig. Progress is kept in two
 * forms: the 0 to 100 value that callers set and read, and a real value mapped into the configured
 * start to end range, which getRealProgress returns.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Filter implements Serializable{

    private static final long serialVersionUID = 1L;
    
    /**
     * Config text for each filter index, shared by all instances for the life of the process.
     */
    private static SparseArray<String> mCachedConfigs = new SparseArray<String>();
    
    private int filterIndex;
    
    private int filterProgress = 100;
    
    /**
     * filterProgress mapped into the range progressStartValue to progressEndValue, then rounded.
     */
    private int realProgress = 100;
    
    private int progressStartValue = 0, progressEndValue = 100;
    
    private FilterOptions mOpts;

    public Filter(int filterIndex) {
        this(filterIndex, null);
    }

    public Filter(int filterIndex, FilterOptions opts) {
        this.filterIndex = filterIndex;
        mOpts = opts;
    }
    
    public static Filter getFilterByIndex(Context context, int filterIndex) throws Resources.NotFoundException, Exception {
        return getFilter(context, filterIndex, null);
    }
    
    public static Filter getFilterByIndex(Context context, int filterIndex, FilterOptions opts) throws Resources.NotFoundException, Exception {
        return getFilter(context, filterIndex, opts);
    }
    
    private static Filter getFilter(Context context, int filterIndex, FilterOptions opts) throws Resources.NotFoundException, Exception {
        Log.e("FILTER", "START INIT FILTER " + filterIndex);
        OpenGLFreedomFilter f = new OpenGLFreedomFilter(filterIndex, false, opts);
        String filterConfig = getConfig(context, filterIndex);
        f.setConfig(context, filterConfig);
        Log.e("FILTER", "INIT FILTER OVER " + filterIndex);
        return f;
    }
    
    public static Filter getRetricaFilter(Context context, int filterIndex) throws Resources.NotFoundException, Exception {
        Log.e("FILTER", "START INIT FILTER " + filterIndex);
        OpenGLRetricaFilter f = new OpenGLRetricaFilter(filterIndex, false, null);
        String filterConfig = getConfig(context, filterIndex);
        f.setConfig(context, filterConfig);
        Log.e("FILTER", "INIT FILTER OVER " + filterIndex);
        return f;
    }
    
    public int getFilterIndex() {
        return filterIndex;
    }
    
    public abstract boolean isFilterProgressAble();
    
    public abstract boolean isLomoEnable();

    public abstract void setLomo(boolean lomo);

    /**
     * 
     * @param progress 0~100 %
     */
    public void setFilterProgress(int progress) {
        // The real value is computed from the current range before the percentage is stored; with
        // a range of 20 to 80, progress 25 gives 20 + 60 × 0.25 = 35.
        this.realProgress = Math.round(calculateProgress(progress));
        this.filterProgress = progress;
    }

    /**
     * 
     * @param progress 0~100 [progressStartValue~progressEndValue]
     */
    private float calculateProgress(int progress) {
        // A linear map: 0 gives the start, 100 gives the end, and 50 in the range 20 to 80 gives
        // 50.
        return progressStartValue + (progressEndValue - progressStartValue) * (progress / 100f);
    }

    /**
     * 
     * @return 0~100 int
     */
    public int getFilterProgress() {
        return filterProgress;
    }

    public float getRealProgress() {
        return realProgress;
    }
    
    /**
     * Get filter init params by key format "com_nordetix_filter_init_params_$resId"
     */
    public static String getFilterInitParams(Context context, int filterId) {
        // The resource name is built from the id; if no such string exists, getIdentifier returns
        // 0 and getString throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier("com_nordetix_filter_init_params_" + filterId, "string", context.getPackageName()));
    }
    
    public void setConfig(Context context, String config) throws JSONException {
        JSONObject filterConfig = new JSONObject(config);
        if (filterConfig.has("progressConfig")) {
            JSONObject progressConfig = filterConfig.getJSONObject("progressConfig");
            // Missing keys fall back to 0, 100 and 100, which keeps the full default range.
            if (progressConfig != null) {
                int start = progressConfig.optInt("startProgress", 0);
                int end = progressConfig.optInt("endProgress", 100);
                int defaultValue = progressConfig.optInt("defaultProgress", 100);
                this.progressStartValue = start;
                this.progressEndValue = end;
                this.realProgress = defaultValue;
                // The percentage is derived back from the default real value: start 20, end 80 and
                // default 50 give 30 / 60 × 100 = 50.
                this.filterProgress = (int) ((defaultValue - start) / (float) (end - start) * 100);
            }
        }
        // onConfig runs after the progress fields are set, so subclasses see the configured range.
        onConfig(context, filterConfig);
    }
    
    protected abstract void onConfig(Context context, JSONObject config) throws JSONException;
    
    public static final String getConfig(Context context, int filterId) throws Resources.NotFoundException, Exception {
        String config = mCachedConfigs.get(filterId);
        // An empty or missing cache entry triggers a read of the raw resource
        // "com_nordetix_filter_config_<id>"; when no such resource exists, nothing is cached and
        // the null from the map is returned.
        if (TextUtils.isEmpty(config)) {
            String sourceFile = "com_nordetix_filter_config_" + filterId;
            int sourceId = context.getResources().getIdentifier(sourceFile, "raw", context.getPackageName());
            if (sourceId != 0) {
                config = OpenGLUtils.loadRawSource(context, sourceId);
                mCachedConfigs.put(filterId, config);
            }
        }
        return config;
    }

    public abstract Bitmap filterBitmap(Context context, Bitmap bitmap, boolean recyleSource);

    public abstract Bitmap filterBitmap(Context context, Bitmap bitmap, boolean recyleSource, boolean hasAlpha);

    public abstract Bitmap filterBitmap(Context context, Bitmap bitmap, float counterclockwiseDegree, float deviceOrientation, RectF location);

    public abstract Bitmap filterBitmap(Context context, Bitmap bitmap, float counterclockwiseDegree, RectF location);
}
