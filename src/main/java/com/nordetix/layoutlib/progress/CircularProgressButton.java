/*
 * A Button whose label and ring follow one integer. setProgress stores it, picks the label and
 * redraws, and onDraw adds the ring only for values 1 to 99.
 */
package com.nordetix.layoutlib.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import com.nordetix.layoutlib.R;

/**
 * The download button: progress 0 is idle ("Download"), 1 to 99 shows the percentage with a ring that fills, 100 is
 * complete and -1 is an error.
 */
public class CircularProgressButton extends Button {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // The ring is 3dp thick and takes the text colour the button has when it is created.
        mRingPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mRingPaint.setColor(getCurrentTextColor());
        showProgress();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        showProgress();
        invalidate();
    }

    private void showProgress() {
        // The checks run in this order: 0 is idle, any negative value an error, and 100 or more
        // (for example 150) complete. Anything else shows its number, so 37 reads "37%".
        if (mProgress == 0) {
            setText(R.string.cpb_idle);
        } else if (mProgress < 0) {
            setText(R.string.cpb_error);
        } else if (mProgress >= 100) {
            setText(R.string.cpb_complete);
        } else {
            setText(mProgress + "%");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress > 0 && mProgress < 100) {
            // The ring is a square as tall as the button less two stroke widths, centred across.
            // It starts at the top (-90) and sweeps clockwise, so 25 gives 90 degrees.
            float inset = mRingPaint.getStrokeWidth();
            float size = getHeight() - 2 * inset;
            float left = (getWidth() - size) / 2;
            canvas.drawArc(new RectF(left, inset, left + size, inset + size), -90, 360f * mProgress / 100, false,
                    mRingPaint);
        }
    }
}
