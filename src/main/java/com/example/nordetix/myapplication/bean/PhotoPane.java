/*
 * Serializable description of one photo pane: an aspect ratio, left, top, right and bottom edges,
 * and an optional emoji resource id. Equality compares the edges and the ratio but not the emoji
 * id, and the hash uses only the edges.
 */
package com.example.nordetix.myapplication.bean;

import java.io.Serializable;

/**
 * 拍照面板
 */
public class PhotoPane implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The default of 1 is overwritten by the only constructor.
     */
    private float ratio = 1;
    private float left;
    private float top;
    private float right;
    private float bottom;
    /**
     * Not part of equals or hashCode, so panes that differ only by emoji are equal.
     */
    private int emojiResId;

    public PhotoPane(float ratio, float left, float top, float right, float bottom) {
        this.ratio = ratio;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof PhotoPane) {
            PhotoPane ep = (PhotoPane) obj;
            // Exact float comparison: 0.0f and -0.0f are equal, but a NaN field makes a pane
            // unequal even to itself.
            return ep.left == left && ep.top == top
                    && ep.right == right && ep.bottom == bottom && ep.ratio == ratio ;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The sum of the edges times 100, truncated; for example, edges 0, 0, 0.5 and 0.5 give
        // 100. Equal panes share a hash because the ratio is left out, though different layouts
        // can collide.
        return  (int) (left * 100 + top * 100 + right * 100 + bottom * 100);
    }
    public int getEmojiResId() { return emojiResId; }
    public void setEmojiResId(int emojiResId) { this.emojiResId = emojiResId; }
}
