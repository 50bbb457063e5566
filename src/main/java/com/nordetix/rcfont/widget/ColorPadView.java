package com.nordetix.rcfont.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A grid of colours to pick from with a finger: hues from left to right, from light at the top through the full
 * colour to dark at the bottom, and greys in the last column. The colour under the finger is reported while it
 * moves and confirmed when it lifts.
 */
public class ColorPadView extends View {

	public interface OnColorPickingListener {
		void onColorChange(int color, float xPercent, float yPercent);

		void onCancelPick();

		void onColorConfirm(int color, float xPercent, float yPercent);
	}

	private static final int COLUMNS = 13;
	private static final int ROWS = 7;

	private OnColorPickingListener listener;
	private final Paint paint = new Paint();

	public ColorPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnColorPickingListener(OnColorPickingListener listener) {
		this.listener = listener;
	}

	/** Lets go of the listener. */
	public void release() {
		listener = null;
	}

	/** The colour of the cell in column, row. */
	static int colorOf(int column, int row) {
		float level = (float) row / (ROWS - 1);
		if (column == COLUMNS - 1) {
			int grey = Math.round(255 * (1 - level));
			return Color.rgb(grey, grey, grey);
		}
		float hue = 360f * column / (COLUMNS - 1);
		return Color.HSVToColor(new float[]{hue, Math.min(1f, 2 * level + 0.2f), Math.min(1f, 2 * (1 - level))});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = (float) getWidth() / COLUMNS;
		float cellHeight = (float) getHeight() / ROWS;
		for (int column = 0; column < COLUMNS; column++) {
			for (int row = 0; row < ROWS; row++) {
				paint.setColor(colorOf(column, row));
				canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener == null || getWidth() <= 0 || getHeight() <= 0) {
			return false;
		}
		float xPercent = Math.max(0, Math.min(0.999f, event.getX() / getWidth()));
		float yPercent = Math.max(0, Math.min(0.999f, event.getY() / getHeight()));
		int color = colorOf((int) (xPercent * COLUMNS), (int) (yPercent * ROWS));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			listener.onColorChange(color, xPercent, yPercent);
			break;
		case MotionEvent.ACTION_UP:
			listener.onColorConfirm(color, xPercent, yPercent);
			break;
		case MotionEvent.ACTION_CANCEL:
			listener.onCancelPick();
			break;
		}
		return true;
	}
}
