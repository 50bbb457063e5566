/*
 * Declares the contract for a wrapped watermark view: its edit state, its bounds and starting
 * coordinates, its rotate, delete and edit control views, whether its decoration shows, and its id
 * and category.
 */
package com.nordetix.rcfont.widget.watermark;

import android.graphics.Rect;
import android.view.View;

public interface WatermarkWrapperInterface {
    boolean isEditable();

    /*
     * For calculating boundary of a watermark wrapper.
     */
    Rect getLineBound();

    float getInitX();

    float getInitY();

    View getRotateView();

    View getDeleteView();

    View getEditView();

    /**
     * Reports the same visibility flag that setDecorViewVisible changes.
     */
    boolean isDecorViewVisible();

    void setDecorViewVisible(boolean visible);

    View getWrapperView();

    View getWatermarkView();

    int getWatermarkId();

    boolean isHasCategory();

    WatermarkWrapperGenerator.Category getCategoryId();
    
}
