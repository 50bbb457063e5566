/*
 * Lays out several masked photo cells from configData's block list and routes touches to one of
 * them. initData builds one DrawBlock per BlockData in list order, which is also the draw order,
 * so later blocks paint over earlier ones. setDrawBitmap assigns photos by index and draw renders
 * every block. onTouchEvent picks a target block on each first-finger down and forwards the whole
 * gesture to it.
 */
package com.nordetix.photopiplib.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.nordetix.photopiplib.bean.ConfigData;

import java.util.ArrayList;
import java.util.List;

public class OperateType2 extends OperateTouchBase {

    private List<DrawBlock> drawBlocks;
    private Matrix matrix;
    private Paint paint;
    private DrawBlock touchDrawBlock;

    public OperateType2(Context context, String dirName, ConfigData configData, boolean isDownload) {
        super(context, dirName, configData, isDownload);
        initData();
    }

    public void initData() {
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);

        // A null block list leaves this list empty, so drawing and touch handling do nothing.
        drawBlocks = new ArrayList<DrawBlock>();
        List<ConfigData.BlockData> blockDatas = configData.getBlockDatas();
        if (blockDatas != null) {
            for (int i = 0; i < blockDatas.size(); i++) {
                ConfigData.BlockData blockData = blockDatas.get(i);
                DrawBlock drawBlock = new DrawBlock(context, blockData.getToleft(), blockData.getTotop(), blockData.getWidth(), blockData.getHeight(), dirName, blockData.getModelName(), isDownload);
                drawBlocks.add(drawBlock);
            }
        }
    }

    public void draw(Canvas canvas) {
        if (drawBlocks != null) {
            for (int i = 0; i < drawBlocks.size(); i++) {
                DrawBlock drawBlock = drawBlocks.get(i);
                drawBlock.onDraw(canvas);
            }
        }

    }

    public void onTouchEvent(MotionEvent event) {
        if (drawBlocks != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The topmost block under the finger receives the gesture
                    touchDrawBlock = null;
                    // Scanning backwards matches the draw order, because the last block drawn sits
                    // on top.
                    for (int i = drawBlocks.size() - 1; i >= 0; i--) {
                        DrawBlock drawBlock = drawBlocks.get(i);
                        if (drawBlock.isTouch(event)) {
                            touchDrawBlock = drawBlock;
                            break;
                        }
                    }
                    break;
            }
            // Later events of the gesture go to the block chosen at the down event, even if the
            // finger leaves it. When no block was hit, the whole gesture is dropped.
            if (touchDrawBlock != null) {
                touchDrawBlock.onTouchEvent(event);
            }
        }
    }

    @Override
    public String getType() {
        return Types.OPERATETYPE2;
    }

    @Override
    public void clearData() {
        if (drawBlocks != null) {
            for (int i = 0; i < drawBlocks.size(); i++) {
                DrawBlock drawBlock = drawBlocks.get(i);
                drawBlock.clearData();
            }
        }
    }

    /**
     * Photos pair with blocks by index: extra URIs are ignored, and blocks past the array's end
     * keep whatever photo they had.
     */
    public void setDrawBitmap(String[] imageUris) {
        if (drawBlocks != null && imageUris != null) {
            for (int i = 0; i < drawBlocks.size(); i++) {
                if (i < imageUris.length) {
                    DrawBlock drawBlock = drawBlocks.get(i);
                    drawBlock.initDrawBitmap(imageUris[i]);
                }
            }
        }
    }

}
