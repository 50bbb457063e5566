/*
 * Turns a flat array of rectangle coordinates into a mirror jigsaw template in which every block
 * shows the same source image, given as a file path or a Bitmap. Each working createJigsawTemplate
 * overload first slices rectDatas into Rects, four ints at a time. It then builds one
 * MirrorRectJigsawBlock per Rect, using the matching entry of minScales, and wraps the blocks in a
 * MirrorJigsawTemplate. The heart bitmap arrays are read only by the Bitmap-and-type overload, so
 * their setters must be called before it when the type contains "heart".
 */
package com.nordetix.mirrorgrid.jigsaw.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.example.rcplatform.library_mirror.R;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * JigsawData的具体实现类
 * 用于封装镜子拼图用户输入数据结构,需要继承实现本类
 * 拼图布局结构在实体类中定义和解析
 */
public class MirrorRectInnerJigsawData extends AbsJigsawData {

    private static final long serialVersionUID = 1L;

    /**
     * Holds flat left, top, right, bottom quadruples, one per block. A length that is not a
     * multiple of four leaves the trailing values unused, e.g. 10 ints give two blocks.
     */
    private int[] rectDatas;

    /**
     * Holds the minimum scale of each block, indexed like the rectangles; it needs at least
     * getImageCount() entries or block creation throws.
     */
    private float[] minScales;
    /**
     * Heart overlay bitmaps, one per block and indexed by block position; they are read only for
     * heart template types.
     */
    private Bitmap[] heartBitmaps;
    private Bitmap[] heartShadebitmaps;
    private Bitmap[] heartBorderbitmaps;
    private Bitmap[] heartCenterLineBitmaps;


    /**
     * 构造方法，需要指定拼图结构Id和拼图框数据
     *
     * @param jigsawId  拼图结构Id
     * @param rectDatas 拼图框数据（(x1,y1,x2,y2),(x1,y1,x2,y2),..）
     */
    public MirrorRectInnerJigsawData(int jigsawId, int[] rectDatas, float[] minScales) {
        super(jigsawId);
        this.rectDatas = rectDatas;
        this.minScales = minScales;
    }

    public void setHeartBitmaps(Bitmap[] bitmaps) {
        this.heartBitmaps = bitmaps;
    }

    public void setHeartShadebitmaps(Bitmap[] heartShadebitmaps) {
        this.heartShadebitmaps = heartShadebitmaps;
    }

    public void setHeartBorderbitmaps(Bitmap[] heartBorderbitmaps) {
        this.heartBorderbitmaps = heartBorderbitmaps;
    }

    public void setHeartCenterLineBitmaps(Bitmap[] heartCenterLineBitmaps) {
        this.heartCenterLineBitmaps = heartCenterLineBitmaps;
    }

    /**
     * 封装拼图预览图
     */
    @Override
    public Drawable getPreviewDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.com_nordetix_jigsaw_ic_jigsaw_preview);
    }


    @Override
    public int getImageCount() {
        // Uses integer division by four, so 8 ints give 2 images.
        return rectDatas.length / 4;
    }

    @Override
    public JigsawTemplate createJigsawTemplate(Context context, List<String> imagePaths) {
        return null;
    }

    public JigsawTemplate createJigsawTemplate(Context context, String imagePath, String templateType) {

        Rect[] jigsawRects = new Rect[rectDatas.length / 4];
        for (int i = 0; i < jigsawRects.length; i++) {
            final int j = i * 4;
            // Builds Rect(left, top, right, bottom) from four consecutive ints; for i = 1, j is 4
            // and ints 4..7 form the second block.
            final Rect rect = new Rect(rectDatas[j], rectDatas[j + 1], rectDatas[j + 2], rectDatas[j + 3]);
            jigsawRects[i] = rect;
        }

        AbsJigsawBlock[] jigsawBlocks = new AbsJigsawBlock[jigsawRects.length];
        for (int i = 0; i < jigsawRects.length; i++) {
            Rect jigsawRect = jigsawRects[i];
            jigsawBlocks[i] = new MirrorRectJigsawBlock(context, imagePath, jigsawRect, i,templateType);
            jigsawBlocks[i].setMinScale(minScales[i]);
        }

        JigsawTemplate template = new MirrorJigsawTemplate(context, jigsawBlocks,templateType);

        // The heart state is set on the whole template after it is built; templateType must not be
        // null here, or contains throws.
        if(templateType.contains("heart")){
            template.setBlockState(AbsJigsawBlock.BlockState.HEART);
        }
        return template;
    }

    public JigsawTemplate createJigsawTemplate(Context context, Bitmap srcBitmap, String templateType) {

        Rect[] jigsawRects = new Rect[rectDatas.length / 4];
        for (int i = 0; i < jigsawRects.length; i++) {
            final int j = i * 4;
            final Rect rect = new Rect(rectDatas[j], rectDatas[j + 1], rectDatas[j + 2], rectDatas[j + 3]);
            jigsawRects[i] = rect;
        }

        MirrorRectJigsawBlock[] jigsawBlocks = new MirrorRectJigsawBlock[jigsawRects.length];
        for (int i = 0; i < jigsawRects.length; i++) {
            Rect jigsawRect = jigsawRects[i];
            jigsawBlocks[i] = new MirrorRectJigsawBlock(context, srcBitmap, jigsawRect, i,templateType);

            // For heart types, each of the three arrays must hold at least as many bitmaps as
            // there are blocks, or this throws.
            if(templateType.contains("heart")){
                jigsawBlocks[i].setHeartBitmap(heartBitmaps[i]);
                jigsawBlocks[i].setHeartShadebitmap(heartShadebitmaps[i]);
                jigsawBlocks[i].setHeartBorderbitmap(heartBorderbitmaps[i]);
            }
            jigsawBlocks[i].setMinScale(minScales[i]);
        }

        JigsawTemplate template = new MirrorJigsawTemplate(context, jigsawBlocks,templateType);

        return template;
    }

    /**
     * Uses the four-argument block constructor, so the blocks get no template type, and the parser
     * is handed to the template instead.
     */
    public JigsawTemplate createJigsawTemplate(Context context, Bitmap srcBitmap, XmlPullParser parser) {


        Rect[] jigsawRects = new Rect[rectDatas.length / 4];
        for (int i = 0; i < jigsawRects.length; i++) {
            final int j = i * 4;
            final Rect rect = new Rect(rectDatas[j], rectDatas[j + 1], rectDatas[j + 2], rectDatas[j + 3]);
            jigsawRects[i] = rect;
        }

        MirrorRectJigsawBlock[] jigsawBlocks = new MirrorRectJigsawBlock[jigsawRects.length];
        for (int i = 0; i < jigsawRects.length; i++) {
            Rect jigsawRect = jigsawRects[i];
            jigsawBlocks[i] = new MirrorRectJigsawBlock(context, srcBitmap, jigsawRect, i);
            jigsawBlocks[i].setMinScale(minScales[i]);
        }

        JigsawTemplate template = new MirrorJigsawTemplate(context, jigsawBlocks,parser);

        return template;
    }
}
