/*
 * Holds one block of a collage: its rectangle, its picture and a MatrixImageGestureOperationHelper
 * that keeps the picture's current matrix. Subclasses define the block's shape through contains,
 * scaleBlock and setRectRound, and its starting matrix through getSourceMatrix. A picture must be
 * loaded through initBitmap or setJigsawBitmap, and buildMatrix must then run before drawBitmap,
 * onScale or onMove, because those methods use the helper that buildMatrix creates. Selection,
 * state and border settings are only stored here and are read by subclasses when they draw.
 */
package com.nordetix.mirrorgrid.jigsaw.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.nordetix.mirrorgrid.nocrop.jigsaw.utils.MatrixImageGestureOperationHelper;
import com.nordetix.moreapp.util.RCImageUtils;

/**
 * 拼图块：一块拼图区域和其中的图片。图片按矩阵画在以拼图块左上角为原点的坐标里
 */
public abstract class AbsJigsawBlock {

	public enum BlockState {
		NORMAL, EMPTY, SWITCH, SAVE, HEART
	}

	private Context mContext;
	protected String imagePath;
	protected Bitmap mBitmap;
	protected int position;
	protected Rect blockRect;
	protected MatrixImageGestureOperationHelper mMatrixHelper;
	protected BlockState blockState = BlockState.NORMAL;
	private Matrix mSrcMatrix;
	/**
	 * Target decode size for initBitmap; set it with setExpectImageSize before the picture is
	 * loaded.
	 */
	private int mExpectWidth;
	private int mExpectHeight;
	private float minScale;
	private boolean selected;
	private boolean hasBoarder;
	private float boarderWidth;
	private int boarderColor = Color.WHITE;

	public AbsJigsawBlock(Context context, String imagePath) {
		this.mContext = context;
		this.imagePath = imagePath;
	}

	public AbsJigsawBlock(Context context, String imagePath, int position) {
		this(context, imagePath);
		this.position = position;
	}

	public AbsJigsawBlock(Context context, String imagePath, int position, Rect blockRect) {
		this(context, imagePath, position);
		this.blockRect = blockRect;
	}

	/**
	 * Starts with a ready bitmap and no image path, so a later initBitmap would clear the bitmap
	 * unless a path is set first.
	 */
	public AbsJigsawBlock(Context context, Bitmap bitmap, int position, Rect blockRect) {
		// The cast selects the String overload, because a bare null would match both four-argument
		// constructors.
		this(context, (String) null, position, blockRect);
		this.mBitmap = bitmap;
	}

	/** 图片在拼图块中的初始矩阵 */
	protected abstract Matrix getSourceMatrix();

	public abstract boolean contains(float x, float y);

	public abstract void scaleBlock(float blockScale);

	public abstract void setRectRound(float round);

	protected void onDraw(BlockState state, Canvas canvas, Paint paint) {
	}

	public void setExpectImageSize(int width, int height) {
		mExpectWidth = width;
		mExpectHeight = height;
	}

	/** 按期望大小读出图片路径中的图片 */
	protected void initBitmap() {
		// Decodes the file downsampled toward the expected size and rotated by the angle read from
		// it; an empty or null path leaves the block without a picture.
		mBitmap = TextUtils.isEmpty(imagePath) ? null
				: RCImageUtils.decodeSampledBitmapFromFile(imagePath, mExpectWidth, mExpectHeight,
						RCImageUtils.getImageAngle(imagePath));
	}

	/** 由初始矩阵重建图片的操作矩阵 */
	protected void buildMatrix() {
		// Does nothing while the block has no picture, which leaves any earlier helper in place;
		// when there is no blockRect, the helper gets an empty Rect.
		if (mBitmap != null) {
			mSrcMatrix = getSourceMatrix();
			mMatrixHelper = new MatrixImageGestureOperationHelper(mSrcMatrix, mBitmap.getWidth(),
					mBitmap.getHeight(), blockRect == null ? new Rect() : blockRect);
		}
	}

	public Bitmap getImageBitmap() {
		return mBitmap;
	}

	public Matrix getSrcMatrix() {
		return mSrcMatrix;
	}

	public MatrixImageGestureOperationHelper getmMatrixHelper() {
		return mMatrixHelper;
	}

	public float getMinScale() {
		return minScale;
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Package-private, so only classes in this package can change the selection.
	 */
	void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * A block is empty exactly when it has no picture, whatever its blockState.
	 */
	public boolean isEmpty() {
		return mBitmap == null;
	}

	public boolean isHasBoarder() {
		return hasBoarder;
	}

	public void setHasBoarder(boolean hasBoarder) {
		this.hasBoarder = hasBoarder;
	}

	public float getBoarderWidth() {
		return boarderWidth;
	}

	public void setBoarderWidth(float boarderWidth) {
		this.boarderWidth = boarderWidth;
	}

	public int getBoarderColor() {
		return boarderColor;
	}

	public void setBoarderColor(int boarderColor) {
		this.boarderColor = boarderColor;
	}

	/**
	 * Changes the caller's paint into an anti-aliased stroke with this block's border width and
	 * colour.
	 */
	protected void setPaintBoarderMode(Paint paint) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(boarderWidth);
		paint.setColor(boarderColor);
		paint.setAntiAlias(true);
	}

	/** 空拼图块上画的“添加图片”图标 */
	protected Drawable getEmptyAddDrawable() {
		return mContext.getResources().getDrawable(android.R.drawable.ic_input_add);
	}

	protected void drawBitmap(Canvas canvas, Paint paint) {
		if (mBitmap != null) {
			// Needs the helper that buildMatrix creates once a bitmap is set.
			canvas.drawBitmap(mBitmap, mMatrixHelper.getMatrix(), paint);
		}
	}

	/**
	 * Reloads the picture without rebuilding the matrix, so the helper keeps the old picture's
	 * size and matrix until buildMatrix runs.
	 */
	public void setJigsawBitmap(String imagePath) {
		this.imagePath = imagePath;
		initBitmap();
	}

	public void onScale(float scale) {
		// Uses the same factor on both axes, so the aspect ratio is kept.
		mMatrixHelper.scale(scale, scale);
	}

	public void onMove(float dx, float dy) {
		mMatrixHelper.translate(dx, dy);
	}

	public void setBlockState(BlockState state) {
		this.blockState = state;
	}
}
