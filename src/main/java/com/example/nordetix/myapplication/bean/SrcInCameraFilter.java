/*
 * Adds one source-in blend stage to the end of the simple camera filter chain, using a bitmap
 * taken from a resource id or from a file path. The bitmap is decoded only in buildFilters, so
 * both setters must be called before the filters are built. If no bitmap can be decoded, the
 * parent chain is returned unchanged.
 */
package com.example.nordetix.myapplication.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nordetix.layoutlib.utils.FileUtil;
import com.nordetix.filter.opengl.OpenGLBlendFilter;
import com.nordetix.filter.opengl.OpenGLFilter;
import com.nordetix.filter.opengl.filter.SrcInBlendFilter;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

public class SrcInCameraFilter extends CameraFilterSimple {
    private int mBitmapResId;
    private String mBitmapResPath;



    public SrcInCameraFilter(int filterId, CameraFilterData data) {
        super(filterId, data);
    }

    /**
     * The path is decoded after the resource id, so when both are set the file bitmap replaces the
     * resource bitmap. For example, a parent chain of 3 filters returns 4 filters with the blend
     * last. With no bitmap, the original 3-element array is returned and the larger array is
     * discarded.
     */
    @Override
    protected OpenGLFilter[] buildFilters(Context context) throws IOException, JSONException {
        OpenGLFilter[] filters = super.buildFilters(context);
        OpenGLFilter[] result = new OpenGLFilter[filters.length + 1];
        System.arraycopy(filters, 0, result, 0, filters.length);
        OpenGLBlendFilter srcInBlendFilter = new OpenGLBlendFilter(SrcInBlendFilter.class);
        Bitmap bitmap=null;
        if (mBitmapResId!=0){
            bitmap= BitmapFactory.decodeResource(context.getResources(), mBitmapResId);
        }
        if (!TextUtils.isEmpty(mBitmapResPath)){
            InputStream pictureStream = FileUtil.readFileDataStream(mBitmapResPath);
            bitmap= BitmapFactory.decodeStream(pictureStream);
            pictureStream.close();
        }
        if (bitmap!=null) {
            srcInBlendFilter.setBlendBitmap(bitmap);
            result[result.length - 1] = srcInBlendFilter;
            filters = result;
        }
        return filters;
    }

    @Deprecated
    public  void setSrcInBitmapResId(int srcInBitmapResId){
        this.mBitmapResId=srcInBitmapResId;
    }
    /**
     * A null path is ignored, so any path set earlier is kept.
     */
    public void setmBitmapResPath(String path){
        if (path!=null) {
            this.mBitmapResPath=path;
        }
    }
}
