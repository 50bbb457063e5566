/*
 * Computes the four quad vertices, in normalized device coordinates, that centre a texture in a
 * viewport at its own aspect ratio by pulling in one pair of edges.
 */
package com.nordetix.filter.opengl.utils;

public class TextureMappingUtils {   
    /** 
     * 使图片等比例居中显示在view中,不足的部分留边 
     * @param viewportWidth 展示图片的view的宽 
     * @param viewportHeight 展示图片的view的高 
     * @param textureWidth 图片的宽 
     * @param textureHeight 图片的高 
     * @return 改变后的顶点坐标 
     */  
    public static float[] getVertexFitCenter(int viewportWidth, int viewportHeight, int textureWidth, int textureHeight) {
        float offset;
        float[] vertex;  
        int viewWidth = viewportWidth;
        int viewHeight = viewportHeight;
        float bitmapWidth = textureWidth;
        float bitmapHeight = textureHeight;
        float viewRatio = viewWidth / bitmapWidth;
        float bitmapRatio = viewHeight / bitmapHeight;

        // Equal ratios go to the else branch, where offset comes out as zero.
        if(viewRatio > bitmapRatio){//纵向填满 左右留边
            // Example: a 1000x500 view and a 400x400 bitmap give an offset of (1000 - 500) / 1000
            // = 0.5, so x spans -0.5 to 0.5.
            offset =  (viewWidth - bitmapWidth/bitmapHeight * viewHeight) / viewWidth;
            if(isOffsetCouldFix(offset)){
                offset = 0;
            }
            // The order is bottom-left, bottom-right, top-left, top-right, as a triangle strip
            // expects.
            vertex =new float[]{
                    -1+offset,-1,
                    1-offset,-1,
                    -1+offset,1,  
                    1-offset,1};
        }else{//横向填满 上下留边
            offset =  (viewHeight - bitmapHeight/bitmapWidth * viewWidth) / viewHeight;
            if(isOffsetCouldFix(offset)){
                offset = 0;
            }
            vertex =new float[]{
                    -1,-1+offset,
                    1,-1+offset,
                    -1,1-offset,
                    1,1-offset};
        }
        return vertex;  
    }  

    /**
     * The offset is the total margin as a fraction of the view side, so 0.05 lets up to 5% be
     * stretched away instead of left as a thin border.
     */
    private static boolean isOffsetCouldFix(float offset) {
        return offset <= 0.05F;
    }
}
