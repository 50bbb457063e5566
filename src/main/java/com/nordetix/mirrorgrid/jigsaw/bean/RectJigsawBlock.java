/*
 * Draws one rectangular cell of a collage layout, with the image clipped to a rounded rectangle.
 * The constructor copies the cell rect, allocates an offscreen ARGB bitmap the size of the cell,
 * caps the corner radius at half the shorter side, and asks for the image at 1.5 times the cell
 * size before building the matrix. onDraw opens a layer over the current draw rect, dispatches on
 * the block state, optionally strokes a border and merges the layer. scaleBlock shrinks mDrawRect
 * around mBlockRect; drawing uses mDrawRect, while hit testing and bitmap placement stay on
 * mBlockRect.
 */
package com.nordetix.mirrorgrid.jigsaw.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;

import com.nordetix.mirrorgrid.nocrop.jigsaw.utils.ImageDstUtils;

import java.lang.ref.WeakReference;

public class RectJigsawBlock extends AbsJigsawBlock {
	/**
	 * Cell bounds in the parent canvas, fixed after construction; they set the offscreen bitmap
	 * size, its drawing offset and the hit area.
	 */
	private Rect mBlockRect;
	/**
	 * Corner radius in pixels, set by setRectRound as a fraction of mMaxRound.
	 */
	private float rectRound = 0;
	private float mMaxRound = 100;
	private Bitmap mTempBitmap;
	/**
	 * Canvas over mTempBitmap; the image is drawn here first so it can be composited onto the
	 * rounded mask as one bitmap.
	 */
	private Canvas mTempCanvas;
	/**
	 * SRC_IN keeps the bitmap's pixels only where the rounded rect was already drawn inside the
	 * layer, giving the rounded corners.
	 */
	private Xfermode mXferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

	private static final float BITMAP_QUALITY_COEFFICIENT_LOW = 1F;
	private static final float BITMAP_QUALITY_COEFFICIENT_NORMAL = 1.5F;
	private static final float BITMAP_QUALITY_COEFFICIENT_HIGH = 2F;

	/**
	 * Multiplier for the requested decode size, e.g. a 200x100 cell asks for a 300x150 image.
	 */
	private float mBitmapQulityCofficient = BITMAP_QUALITY_COEFFICIENT_NORMAL;
	private RectF mDrawRect;

	public RectJigsawBlock(Context context, String path, Rect rect) {
		super(context, path);
		mBlockRect = new Rect(rect);
		WeakReference<Bitmap> tempBitmapWeakReference = new WeakReference<Bitmap>(
				Bitmap.createBitmap(mBlockRect.width(), mBlockRect.height(),
						Bitmap.Config.ARGB_8888));
		mTempBitmap = tempBitmapWeakReference.get();
		mTempCanvas = new Canvas(mTempBitmap);
		// E.g. a 300x200 cell gives a maximum radius of 100.
		mMaxRound = getMaxRectRound();
		mDrawRect = new RectF(rect);
		setExpectImageSize(
				(int) (mBitmapQulityCofficient * mBlockRect.width()),
				(int) (mBitmapQulityCofficient * mBlockRect.height()));
		initBitmap();
		buildMatrix();
	}

	private float getMaxRectRound() {
		if (mBlockRect.width() > mBlockRect.height()) {
			return mBlockRect.height() / 2F;
		} else {
			return mBlockRect.width() / 2F;
		}
	}

	@Override
	protected Matrix getSourceMatrix() {
		// Fits the image into a rect at the origin sized like the cell, because the image is drawn
		// into mTempBitmap; the offset to the cell comes later, when mTempBitmap is drawn at
		// mBlockRect.left/top.
		return ImageDstUtils.getBitmapCenterInsideMatrix(getImageBitmap(),
				new Rect(0, 0, mBlockRect.width(), mBlockRect.height()), 0F);
	}

	@Override
	public boolean contains(float x, float y) {
		return mBlockRect.contains((int) x, (int) y);
	}

	@Override
	protected void onDraw(BlockState state, Canvas canvas, Paint paint) {
		super.onDraw(state, canvas, paint);
		// The layer isolates the mask, so SRC_IN composites against this block's rounded rect only
		// and not against what the parent canvas already holds.
		int layerId = canvas.saveLayer(mDrawRect.left, mDrawRect.top,
				mDrawRect.right, mDrawRect.bottom, null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		drawBitmapByState(state, canvas, paint);

		if (isHasBoarder()) {
			drawBoarder(canvas, paint);
		}

		canvas.restoreToCount(layerId);
	}

	private void drawBoarder(Canvas canvas, Paint paint) {
		setPaintBoarderMode(paint);
		canvas.drawRect(mDrawRect.left, mDrawRect.top, mDrawRect.right,
				mDrawRect.bottom, paint);
	}

	private void drawBitmapByState(BlockState state, Canvas canvas, Paint paint) {
		switch (state) {
		case NORMAL:
			drawNormal(canvas, paint);
			break;
		case EMPTY:
			drawEmpty(canvas, paint);
			break;
		case SWITCH:
			drawSwitch(canvas, paint);
			break;
		case SAVE:
			drawSave(canvas, paint);
			break;
		}
	}

	private void drawNormal(Canvas canvas, Paint paint) {
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		// The fill colour only acts as an alpha mask; under SRC_IN the visible colour comes from
		// the bitmap.
		canvas.drawRoundRect(mDrawRect, rectRound, rectRound, paint);
		paint.setXfermode(mXferMode);
		// Clears the previous frame; without it, old pixels would remain wherever the new image is
		// transparent.
		mTempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		drawBitmap(mTempCanvas, null);
		canvas.drawBitmap(mTempBitmap, mBlockRect.left, mBlockRect.top, paint);
		// The paint is shared, so the mode is reset; otherwise the border and later blocks would
		// also draw with SRC_IN.
		paint.setXfermode(null);
	}

	private void drawSave(Canvas canvas, Paint paint) {
		if (!isEmpty()) {
			drawNormal(canvas, paint);
		}
	}

	private void drawSwitch(Canvas canvas, Paint paint) {
		if (!isEmpty()) {
			drawNormal(canvas, paint);
		}

		if (isSelected()) {
			drawSwitchStateCover(canvas, paint);
		} else {
			drawBoarder(canvas, paint);
		}
	}

	private void drawSwitchStateCover(Canvas canvas, Paint paint) {
		paint.setColor(Color.BLACK);
		// 127 of 255 gives a roughly half-transparent black cover; alpha goes back to 255
		// afterwards because the paint is shared.
		paint.setAlpha(127);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(mBlockRect, paint);
		paint.setAlpha(255);
	}

	private void drawEmpty(Canvas canvas, Paint paint) {
		Drawable addDrawable = getEmptyAddDrawable();
		addDrawable.setBounds(new Rect((int) mDrawRect.left,
				(int) mDrawRect.top, (int) mDrawRect.right,
				(int) mDrawRect.bottom));
		addDrawable.draw(canvas);
	}

	public float getRectRound() {
		return rectRound;
	}

	public void setRectRound(float roundPercent) {
		// roundPercent is not clamped: 0.5 with mMaxRound 100 gives 50, and values above 1 give a
		// radius above half the shorter side.
		rectRound = mMaxRound * roundPercent;
	}

	@Override
	public void setJigsawBitmap(String path) {
		super.setJigsawBitmap(path);
		// The new image may have other dimensions, so the fitting matrix is rebuilt for it.
		buildMatrix();
	}

	@Override
	public void scaleBlock(float scale) {
		// Each side moves in by half the shrink. E.g. width 200, min scale 0.8, scale 0: offset
		// 200*0.2*1/2 = 20, so the draw width is 160; scale 1 gives offset 0, the full cell.
		float offsetX = mBlockRect.width() * (1 - getMinScale()) * (1 - scale)
				/ 2;
		float offsetY = mBlockRect.height() * (1 - getMinScale()) * (1 - scale)
				/ 2;
		mDrawRect.set(mBlockRect);
		mDrawRect.left += offsetX;
		mDrawRect.right -= offsetX;
		mDrawRect.top += offsetY;
		mDrawRect.bottom -= offsetY;
	}

}
