/*
 * A SeekBar that registers itself as its own change listener and reacts to each drag by taking the
 * progress plus an offset. It shows that number in a large centered toast, or passes it to an
 * OnProgressChangeListener when one is set. Listeners that callers set are stored and called after
 * that step. The toast is built only when showAttentionToast(true) is called while no progress
 * listener is set. It is cancelled whenever the view is detached.
 */
package com.nordetix.rcfont.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class ToastAttentionSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private boolean mIsShowToastAttention = false;
    /**
     * False until init() has installed this object with the superclass; from then on
     * setOnSeekBarChangeListener stores the caller's listener instead.
     */
    private boolean mIsListenerInited = false;
    private Toast mToastAttention;
    private TextView mToastView;
    private SeekBar.OnSeekBarChangeListener mListener;
    private OnProgressChangeListener mProgressChangeListener;
    /**
     * Added to the raw progress before it is shown or reported; defaults to 0.
     */
    private int mOffset;

    public ToastAttentionSeekBar(Context context) {
        super(context);
        init();
    }

    public ToastAttentionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToastAttentionSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void showAttentionToast(boolean show) {
        this.mIsShowToastAttention = show;
        // Any visible toast is hidden first, so turning the feature off clears the screen at once;
        // the built toast is kept for reuse.
        cancelToast();
        if (show && mProgressChangeListener == null) {
            buildToastAttention();
        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only user-driven changes trigger the attention number; programmatic setProgress calls
        // are still forwarded to mListener.
        if (fromUser) {
            showAttention(progress);
        }
        if (mListener != null) {
            mListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Shows the current value as soon as a touch starts, before any progress change arrives.
        showAttention(seekBar.getProgress());
        if (mListener != null) {
            mListener.onStartTrackingTouch(seekBar);
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        showAttention(seekBar.getProgress());
        if (mListener != null) {
            mListener.onStopTrackingTouch(seekBar);
        }
    }

    private void init() {
        setOnSeekBarChangeListener(this);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // The first call, made by init() during construction, installs this object with the
        // superclass. Every later call only replaces mListener, so outside code cannot displace
        // the internal listener, and passing null just stops forwarding.
        if (!mIsListenerInited) {
            super.setOnSeekBarChangeListener(l);
            mIsListenerInited = true;
        } else {
            mListener = l;
        }
    }

    private void cancelToast() {
        if (mToastAttention != null)
            mToastAttention.cancel();
    }

    private void buildToastAttention() {
        if (mToastAttention == null) {
            mToastAttention = new Toast(getContext());
            mToastView = new TextView(getContext());
            ViewGroup.LayoutParams clp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mToastView.setLayoutParams(clp);

            // The single-argument setTextSize uses scaled pixels, so the digits render very large.
            mToastView.setTextSize(100);
            mToastView.getPaint().setFakeBoldText(true);
            mToastView.setTextColor(Color.WHITE);

            // Centers the toast and lifts it 150 pixels, so it sits above the middle of the
            // screen.
            mToastAttention.setGravity(Gravity.CENTER, 0, -150);
            mToastAttention.setView(mToastView);
            mToastAttention.setDuration(Toast.LENGTH_SHORT);
        }
    }

    private void showAttention(int progress) {
        // For example, progress 12 with offset 1 gives 13.
        int attentionNumber = progress + mOffset;
        // A progress listener takes precedence: when set, no toast is shown and only the listener
        // receives the number.
        if (mProgressChangeListener == null) {
            if (mIsShowToastAttention && mToastAttention != null && mToastView != null) {
                mToastView.setText(attentionNumber + "");
                mToastAttention.show();
            }
        } else {
            mProgressChangeListener.onProgressChange(attentionNumber);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending toast from staying on screen after the bar is removed.
        cancelToast();
    }

    public void setAttentionNumberOffset(int offset) {
        this.mOffset = offset;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener progressChangeListener) {
        this.mProgressChangeListener = progressChangeListener;
    }
}
