/*
 * Combines several OpenGLFilter definitions into one rendering pipeline: getOpenGLFilter asks each
 * filter, in array order, for its render filter and wraps the list in a FilterGroup. Progress
 * reads and writes are routed by position to the filter at that index of the same array, so
 * positions follow the order given to the constructor.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nordetix.filter.opengl.R;
import com.nordetix.filter.opengl.filter.AnimationBlendFilter;
import com.nordetix.filter.opengl.filter.FilterGroup;
import com.nordetix.filter.opengl.filter.RenderFilterInf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomOpenGLFilterGroup extends OpenGLFilterGroup {
    
    private static final long serialVersionUID = 1L;
    
    private OpenGLFilter[] mFilters;
    
    public CustomOpenGLFilterGroup(OpenGLFilter[] filters) {
        this.mFilters = filters;
    }

    @Override
    public RenderFilterInf getOpenGLFilter(Context context) throws Exception {
        // A new list and FilterGroup are built on every call; an exception from any filter's
        // getRenderFilter propagates out and no group is returned.
        List<RenderFilterInf> mFilterInfs = new ArrayList<RenderFilterInf>();
        for(OpenGLFilter f : mFilters){
            mFilterInfs.add(f.getRenderFilter(context));
        }
        FilterGroup filterGroup = new FilterGroup(mFilterInfs);
        return filterGroup;
        
    }

    //XXX Test animation filter.
    private RenderFilterInf getAnimationFilter(Context context) {
        Bitmap originBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.animation_flower);
        int bitmapCol = 2, bitmapRow = 2;
        Bitmap[] bolendBitmaps = new Bitmap[bitmapCol * bitmapRow];
        // Splits the drawable into a 2x2 grid of equal tiles; integer division drops any leftover
        // pixel, e.g. a 401x300 image gives 200x150 tiles.
        int index = 0, bitmapWidth = originBitmap.getWidth() / bitmapCol, bitmapHeight = originBitmap.getHeight() / bitmapRow;
        for (int c = 0; c < bitmapCol; c++) {
            for (int r = 0; r < bitmapRow; r++) {
                // The outer loop walks columns, so tiles are stored column by column: index 0 is
                // top-left, 1 bottom-left, 2 top-right, 3 bottom-right.
                bolendBitmaps[index++] = Bitmap.createBitmap(originBitmap, c * bitmapWidth, r * bitmapHeight, bitmapWidth, bitmapHeight);
            }
        }
        AnimationBlendFilter f = null;
        try {
            // The fragment shader screen-blends the two inputs per channel as 1 - (1 - second) *
            // (1 - first), so for colours in 0–1 the result is never darker than either input.
            f = new AnimationBlendFilter(
                    context,
                    "" + "varying highp vec2 textureCoordinate;\n" + " varying highp vec2 textureCoordinate2;\n" + "\n"
                            + " uniform sampler2D inputImageTexture;\n" + " uniform sampler2D inputImageTexture2;\n" + " \n"
                            + " void main()\n" + " {\n" + "     mediump vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
                            + "     mediump vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);\n"
                            + "     mediump vec4 whiteColor = vec4(1.0);\n"
                            + "     gl_FragColor = whiteColor - ((whiteColor - textureColor2) * (whiteColor - textureColor));\n" + " }");
        } catch (IOException e) {
            e.printStackTrace();
        }
        f.setBlendCount(20);
        f.setBlendBitmap(bolendBitmaps);
        f.startAnimation();
        return f;
    }

    @Override
    public void setFilterProgress(int position, int progress) {
        // The position indexes the constructor's array directly; an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        mFilters[position].setFilterProgress(progress);
    }

    @Override
    public float getRealProgress(int position) {
        return mFilters[position].getRealProgress();
    }
}
