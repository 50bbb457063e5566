/*
 * Offers an eraser size slider plus undo and reset buttons and forwards each action to the hosting
 * context if it implements EraserListener. The size is mapped linearly from slider progress onto a
 * pixel range read from dimension resources in initView.
 */
package com.nordetix.doubleexposurelib.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.nordetix.doubleexposurelib.R;

public class EraserFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    SeekBar mEraserSize;
    View mUndo;
    View mReset;

    EraserListener mEraserListener;

    /**
     * The size bounds are loaded in initView before the slider listener is attached, so the
     * mapping never runs with both bounds still 0.
     */
    private int mMinEraserSize;
    private int mMaxEraserSize;

    @Override
    public int getCustomLayoutId() {
        return R.layout.fragment_eraser;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EraserListener) {
            mEraserListener = (EraserListener) context;
        }
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        mMinEraserSize = getResources().getDimensionPixelSize(R.dimen.dp_min_eraser_size);
        mMaxEraserSize = getResources().getDimensionPixelSize(R.dimen.dp_max_eraser_size);

        mEraserSize = (SeekBar) root.findViewById(R.id.eraser_size_seek_bar);
        mUndo = root.findViewById(R.id.undo);
        mReset = root.findViewById(R.id.reset);

        mReset.setOnClickListener(this);
        mUndo.setOnClickListener(this);
        mEraserSize.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a host listener, taps on undo and reset do nothing.
        if (mEraserListener != null) {
            int id = v.getId();
            if (id == R.id.undo) {
                mEraserListener.onEraserUndo();
            } else if (id == R.id.reset) {
                mEraserListener.onEraserReset();
            }
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mEraserListener != null) {
            // Progress 100 gives scale 1 and the maximum size; progress above 100 would run past
            // the maximum. For example, min 10, max 50 and progress 25 give scale 0.25 and a size
            // of 10 + 10 = 20.
            float scale = ((float) progress / 100);
            // The cast drops the fraction, so the size moves in whole pixels.
            int eraserSize = mMinEraserSize + (int) ((mMaxEraserSize - mMinEraserSize) * scale);
            mEraserListener.onEraserSizeChanged(eraserSize);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface EraserListener {

        void onEraserReset();

        void onEraserUndo();

        /**
         * Takes a float, but it always receives a whole pixel count.
         */
        void onEraserSizeChanged(float size);

    }
}
