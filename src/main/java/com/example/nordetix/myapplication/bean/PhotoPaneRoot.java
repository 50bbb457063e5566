/*
 * Serializable layout made of several PhotoPanes with an overall ratio, plus an emoji name, a
 * preview offset and a preview drawable name. getPreviewDrawable looks up the preview name as a
 * drawable resource in the given package, or falls back to the launcher icon when no name is set.
 */
package com.example.nordetix.myapplication.bean;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.StateSet;

import com.example.nordetix.myapplication.R;

import java.io.Serializable;

public class PhotoPaneRoot implements Serializable{
    private static final long serialVersionUID = 1L;

    private String emoji;
    private float ratio;
    private PhotoPane[] panes;
    private float mPreviewOffset;
    private String preview;

    /**
     * The varargs array is stored as given, so later changes to an array built by the caller show
     * through getPanes.
     */
    public PhotoPaneRoot(float ratio, PhotoPane ... panes) {
        this.ratio = ratio;
        this.panes = panes;
    }

    public float getPreviewOffset() {
        return mPreviewOffset;
    }

    public void setPreviewOffset(float mPreviewOffset) {
        this.mPreviewOffset = mPreviewOffset;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public PhotoPane[] getPanes() {
        return panes;
    }

    public void setPanes(PhotoPane[] panes) {
        this.panes = panes;
    }

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }
    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public Drawable getPreviewDrawable(Resources resource, String pkg) {
        // Null and empty both count as having no preview.
        if(!TextUtils.isEmpty(preview)) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            // The selected state and all other states resolve the same drawable, each loaded
            // separately. getIdentifier returns 0 for an unknown name, and getDrawable then throws
            // Resources.NotFoundException.
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, resource.getDrawable(resource.getIdentifier(preview, "drawable", pkg)));
            stateListDrawable.addState(StateSet.WILD_CARD, resource.getDrawable(resource.getIdentifier(preview, "drawable", pkg)));
            return stateListDrawable;
        } else {
            return resource.getDrawable(R.mipmap.ic_launcher);
        }
    }
}
