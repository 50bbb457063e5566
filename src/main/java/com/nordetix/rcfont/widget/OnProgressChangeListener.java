/*
 * Callback interface taking one int, which ToastAttentionSeekBar calls with its offset progress.
 */
package com.nordetix.rcfont.widget;

public interface OnProgressChangeListener {
    void onProgressChange(int progress);
}
