/*
 * Represents one polygonal cell of a collage. It holds a closed path built from a list of corner
 * points, draws its image clipped to that path, and limits pan and zoom. Each constructor builds
 * the path and bounding rectangles from the points, allocates an offscreen bitmap the size of the
 * block, and then builds the image matrix. Later calls to scaleBlock move the points toward the
 * centre and rebuild the path and rectangles in place. Drawing renders the image offscreen, masks
 * it with the filled path inside a saved layer, and adds an optional shade bitmap and white
 * outline, while onMove and onScale snap the image bounds back to the block edges.
 */
package com.nordetix.mirrorgrid.jigsaw.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.nordetix.mirrorgrid.nocrop.jigsaw.utils.ImageDstUtils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 基本拼图图块
 * 
 * 
 */
public class PointsJigsawBlock extends AbsJigsawBlock {

	/**
	 * Corner points in drawing order. These Point objects belong to the caller, and scaleBlock
	 * overwrites their coordinates.
	 */
	private List<Point> mBlockBoarderPoints;
	private Path mPathBlockBoarder;
	private RectF mDrawRect;
	private Canvas mTempCanvas;
	private Bitmap mTempBitmap;
	private static final float BITMAP_QUALITY_COEFFICIENT_NORMAL = 1.5f;

	/**
	 * Factor applied to the block size when requesting the image size: a 400×300 block asks for a
	 * 600×450 image.
	 */
	private float mBitmapQulityCofficient = BITMAP_QUALITY_COEFFICIENT_NORMAL;

	/**
	 * Half of the block's shorter side, which is the largest corner radius; setRectRound stores a
	 * fraction of it.
	 */
	private float mMaxRound = 100;
	private float rectRound = 0;
	/**
	 * Extreme points of the outline: index 0 is the leftmost, 1 the topmost, 2 the rightmost and 3
	 * the bottommost.
	 */
	private Point[] mMaxPoints = new Point[4];
	/**
	 * Overlay that drawShade stretches along the bottom of mShadeRect.
	 */
	private Bitmap shadeBitmap;
	private Bitmap shadeBitmapInBlock;

	/**
	 * Bitmap-backed constructor. The block rectangle is the path's bounds truncated to ints, and
	 * the offscreen bitmap is RGB_565, which has no alpha channel.
	 */
	public PointsJigsawBlock(Context context, List<Point> boarderPoints,
			Bitmap bitmap, int position) {
		super(context, bitmap, position, null);
		mBlockBoarderPoints = boarderPoints;
		// Copies the points before any scaling so that scaleBlock always works from the originals.
		saveSrcPoints();
		if (mBlockBoarderPoints != null && mBlockBoarderPoints.size() > 0) {
			buildBoarderPath();
		}

		mDrawRect = new RectF();
		// Requires buildBoarderPath to have run, because mPathBlockBoarder is only created there.
		mPathBlockBoarder.computeBounds(mDrawRect, true);
		blockRect = new Rect((int) mDrawRect.left, (int) mDrawRect.top,
				(int) mDrawRect.right, (int) mDrawRect.bottom);
		// mBlockRect and blockRect are the same object, so rebuildPath's in-place edits reach
		// both.
		mBlockRect = blockRect;
		srcBlockRect = new Rect(blockRect);
		mTempBitmap = new WeakReference<Bitmap>(Bitmap.createBitmap(
				mBlockRect.width(), mBlockRect.height(),
				Bitmap.Config.RGB_565)).get();
		mTempCanvas = new Canvas(mTempBitmap);
		mMaxRound = getMaxRectRound();
		buildMatrix();

	}

	/**
	 * Path-backed constructors take the block rectangle from the extreme points instead of from
	 * the path bounds. For integer points both give the same edges.
	 */
	public PointsJigsawBlock(Context context, List<Point> boarderPoints,
			String imagePath) {
		super(context, imagePath);
		mBlockBoarderPoints = boarderPoints;
		saveSrcPoints();
		if (mBlockBoarderPoints != null && mBlockBoarderPoints.size() > 0) {
			buildBoarderPath();
		}

		mDrawRect = new RectF();
		mPathBlockBoarder.computeBounds(mDrawRect, true);
		mBlockRect = new Rect(mMaxPoints[0].x, mMaxPoints[1].y,
				mMaxPoints[2].x, mMaxPoints[3].y);
		blockRect = mBlockRect;
		srcBlockRect = new Rect(blockRect);
		mTempBitmap = new WeakReference<Bitmap>(Bitmap.createBitmap(
				mBlockRect.width(), mBlockRect.height(),
				Bitmap.Config.ARGB_8888)).get();
		mTempCanvas = new Canvas(mTempBitmap);
		// The expected size is set before initBitmap and buildMatrix run.
		setExpectImageSize(
				(int) (mBlockRect.width() * mBitmapQulityCofficient),
				(int) (mBlockRect.height() * mBitmapQulityCofficient));

		mMaxRound = getMaxRectRound();
		initBitmap();
		buildMatrix();
	}

	public PointsJigsawBlock(Context context, List<Point> boarderPoints,
			String imagePath, int position) {
		super(context, imagePath, position);
		this.mBlockBoarderPoints = boarderPoints;
		saveSrcPoints();
		if (mBlockBoarderPoints != null && mBlockBoarderPoints.size() > 0) {
			buildBoarderPath();
		}

		mDrawRect = new RectF();
		mPathBlockBoarder.computeBounds(mDrawRect, true);
		this.mBlockRect = new Rect(mMaxPoints[0].x, mMaxPoints[1].y,
				mMaxPoints[2].x, mMaxPoints[3].y);

		blockRect = mBlockRect;
		srcBlockRect = new Rect(blockRect);
		mTempBitmap = new SoftReference<Bitmap>(Bitmap.createBitmap(
				mBlockRect.width(), mBlockRect.height(),
				Bitmap.Config.ARGB_8888)).get();
		mTempCanvas = new Canvas(mTempBitmap);
		setExpectImageSize(
				(int) (mBlockRect.width() * mBitmapQulityCofficient),
				(int) (mBlockRect.height() * mBitmapQulityCofficient));
		mMaxRound = getMaxRectRound();
		initBitmap();
		buildMatrix();
	}

	public List<Point> getmBlockBoarderPoints() {
		return mBlockBoarderPoints;
	}

	/**
	 * Unscaled block rectangle. scaleBlock and getSourceMatrix measure from it so that repeated
	 * shrinking does not compound.
	 */
	private Rect srcBlockRect;
	private List<Point> srcPoints;

	private void saveSrcPoints() {
		srcPoints = new ArrayList<Point>();
		for (Point p : mBlockBoarderPoints) {
			Point newPoint = new Point(p.x, p.y);
			srcPoints.add(newPoint);
		}

	}

	@Override
	public boolean isEmpty() {
		return getImageBitmap() == null;
	}

	/**
	 * Returns half the shorter side: a 300×200 block gives 100.
	 */
	private float getMaxRectRound() {
		return mBlockRect.width() > mBlockRect.height() ? mBlockRect.height() / 2f
				: mBlockRect.width() / 2f;
	}

	/**
	 * Fits the image to a rectangle of the unscaled block size placed at the origin, so the matrix
	 * works in block-local coordinates.
	 */
	@Override
	protected Matrix getSourceMatrix() {

		return ImageDstUtils.getBitmapCenterFillMatrix(getImageBitmap(),
				new Rect(0, 0, srcBlockRect.width(), srcBlockRect.height()), 0);
	}

	/**
	 * Traces the points in list order into a closed polygon and records the extreme points. Strict
	 * comparisons keep the earlier point on ties.
	 */
	private void buildBoarderPath() {
		mPathBlockBoarder = new Path();
		Point maxLeft = null;
		Point maxTop = null;
		Point maxRight = null;
		Point maxBottom = null;
		for (int i = 0; i < mBlockBoarderPoints.size(); i++) {
			Point point = mBlockBoarderPoints.get(i);
			if (i == 0) {
				maxLeft = point;
				maxTop = point;
				maxRight = point;
				maxBottom = point;
				mPathBlockBoarder.moveTo(point.x, point.y);
			} else {
				if (point.x < maxLeft.x)
					maxLeft = point;
				if (point.x > maxRight.x)
					maxRight = point;
				if (point.y < maxTop.y)
					maxTop = point;
				if (point.y > maxBottom.y)
					maxBottom = point;
				mPathBlockBoarder.lineTo(point.x, point.y);
			}
		}
		mPathBlockBoarder.close();
		mMaxPoints[0] = maxLeft;
		mMaxPoints[1] = maxTop;
		mMaxPoints[2] = maxRight;
		mMaxPoints[3] = maxBottom;
		// With at least four points, the shade spans horizontally from point 3 to point 2 and
		// vertically from the topmost to the bottommost y. With fewer points it stays empty.
		if (this.mBlockBoarderPoints.size() >= 4) {
			mShadeRect.left = mBlockBoarderPoints.get(3).x;

			mShadeRect.top = mMaxPoints[1].y;

			mShadeRect.right = mBlockBoarderPoints.get(2).x;

			mShadeRect.bottom = mMaxPoints[3].y;

		}
	}

	/**
	 * Applies a zoom only when the resulting horizontal scale stays between the source matrix
	 * scale and twice it; otherwise nothing is scaled or moved. With a source scale of 1 and a
	 * current scale of 1.5, a factor of 1.2 gives 1.8 and is applied, while a factor of 1.5 gives
	 * 2.25 and is ignored.
	 */
	@Override
	public void onScale(float scale) {
		{
			Matrix prematrix = this.mMatrixHelper.getMatrix();
			final float[] m = new float[9];
			prematrix.getValues(m);
			float scaleX = m[Matrix.MSCALE_X];
			float terminalScale = scaleX * scale;

			Matrix srcMatrix = getSrcMatrix();
			final float[] temp = new float[9];
			srcMatrix.getValues(temp);
			float srcScaleX = temp[Matrix.MSCALE_X];
			if (Math.abs(terminalScale) < Math.abs(srcScaleX)) {
				terminalScale = Math.abs(srcScaleX / terminalScale);
			} else if (Math.abs(terminalScale) / Math.abs(srcScaleX) > 2) {
				terminalScale = 2 / Math.abs(scaleX);
			} else {
				super.onScale(scale);

				float left = 0;
				float top = 0;

				float bitmapWidth = getImageBitmap().getWidth();
				float bitmapHeight = getImageBitmap().getHeight();
				float blockWidth = 0;
				float blockHeight = 0;
				float top_wholeimg = 0;
				float left_wholeimg = 0;
				float right_wholeimg = 0;
				float bottom_wholeimg = 0;

				left_wholeimg = mMatrixHelper.dst.left;
				left = this.blockRect.left;
				right_wholeimg = mMatrixHelper.dst.right;
				blockWidth = this.blockRect.right;
				bottom_wholeimg = mMatrixHelper.dst.bottom;
				blockHeight = this.blockRect.bottom;
				top_wholeimg = mMatrixHelper.dst.top;
				top = this.blockRect.top;
				float blockWidth_ = this.blockRect.width();
				float blockHeight_ = this.blockRect.height();

				float moveX = 0;
				float moveY = 0;
				// After scaling, any image edge that lies inside the span from 0 to the block
				// width or height is snapped back. The right and bottom checks come later and win
				// if both apply. For example, a right edge at 380 in a 400-wide block gives a
				// moveX of 20.
				if (left_wholeimg > 0) {
					moveX = -left_wholeimg;
				}
				if (right_wholeimg - .5 <= blockWidth_) {
					moveX = -(right_wholeimg - blockWidth_);
				}
				if (top_wholeimg + .5 >= 0) {
					moveY = -top_wholeimg;
				}
				if (bottom_wholeimg - .5 <= blockHeight_) {
					moveY = -(bottom_wholeimg - blockHeight_);
				}

				super.onMove(moveX, moveY);

			}

		}
	}

	/**
	 * Opens a layer grown by the border width on each side so that the outline stroke is not
	 * clipped. The SRC_IN masking in drawNormal then composites only against this layer.
	 */
	protected void onDraw(BlockState state, Canvas canvas, Paint paint) {
		super.onDraw(state, canvas, paint);
		float half_boarderWidth = getBoarderWidth();
		int sc = canvas.saveLayer(mBlockRect.left - half_boarderWidth,
				mBlockRect.top - half_boarderWidth,
				mBlockRect.right + half_boarderWidth,
				mBlockRect.bottom + half_boarderWidth, null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		drawBitmapByState(state, canvas, paint);
		canvas.restoreToCount(sc);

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
		default:
			break;
		}
	}

	/**
	 * Image drawn instead of the block's own image when fixedPosition equals this block's
	 * position.
	 */
	private Bitmap fixedBitmap = null;
	private int fixedPosition = -1;
	private boolean needRound = false;

	public void setFixedPic(Bitmap fixedBitmap, int fixedPosition) {
		this.fixedBitmap = fixedBitmap;
		this.fixedPosition = fixedPosition;
	}

	public void setNeedRound(boolean needRound) {
		this.needRound = needRound;
	}

	/**
	 * Fills the path as an opaque mask, then draws the image with SRC_IN so that only pixels
	 * inside the path survive.
	 */
	private void drawNormal(Canvas canvas, Paint paint) {
		Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		paint1.setStyle(Style.FILL);
		if (needRound) {
			// Rounds the polygon corners with a 20-pixel radius, both for the mask and for the
			// outline later drawn with this same paint.
			PathEffect effect = new CornerPathEffect(20);
			paint1.setPathEffect(effect);
		}

		canvas.drawPath(mPathBlockBoarder, paint1);
		paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Clears the reused offscreen bitmap so the previous frame does not show through.
		mTempCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);

		if (this.fixedBitmap != null) {
			// For the fixed block the mask mode is dropped: the path is filled black and the fixed
			// image is stretched over the whole draw rectangle without masking.
			if (this.fixedPosition == this.position) {
				paint1.setXfermode(null);
				paint1.setColor(Color.BLACK);
				paint1.setFilterBitmap(true);
				canvas.drawPath(mPathBlockBoarder, paint1);
				canvas.drawBitmap(fixedBitmap, null, mDrawRect, paint1);
			} else {
				// The parent's drawBitmap renders the transformed image into the offscreen bitmap,
				// which is then stretched to mDrawRect through the mask.
				drawBitmap(mTempCanvas, null);
				canvas.drawBitmap(mTempBitmap, null, mDrawRect, paint1);
			}
		} else {
			drawBitmap(mTempCanvas, null);
			canvas.drawBitmap(mTempBitmap, null, mDrawRect, paint1);
		}
		// Resets the transfer mode so the shade and outline draw normally.
		paint1.setXfermode(null);

		drawShade(canvas, paint1);

		if (isHasBoarder()) {
			drawBoarder(canvas, paint1);
		}
	}

	public void setBlockShade(Bitmap shadeBitmap) {
		this.shadeBitmap = shadeBitmap;
	}

	public void setShadeInBlock(Bitmap shadeBitmapInBlock) {
		this.shadeBitmapInBlock = shadeBitmapInBlock;
	}

	private void drawShadeInBlock(Canvas canvas, Paint paint) {
		if (shadeBitmapInBlock != null && !shadeBitmapInBlock.isRecycled()) {
			canvas.drawBitmap(shadeBitmapInBlock, null, mBlockRect, null);
		}
	}

	/**
	 * Scales the shade's height by mShadeRect.bottom / 1080, anchors it to the bottom edge and
	 * stretches it to the shade width. With a bottom of 540 and a 200-pixel-tall shade, it fills y
	 * from 440 to 540.
	 */
	private void drawShade(Canvas canvas, Paint paint) {

		float scale = mShadeRect.bottom / (float) 1080;
		if (shadeBitmap != null && !shadeBitmap.isRecycled()) {
			canvas.drawBitmap(
					shadeBitmap,
					null,
					new Rect(mShadeRect.left, (int) (mShadeRect.bottom - shadeBitmap
							.getHeight() * scale), mShadeRect.right,
							mShadeRect.bottom), paint);
		}
	}

	private void drawSave(Canvas canvas, Paint paint) {
		if (!isEmpty()) {
			drawNormal(canvas, paint);
		}
	}

	/**
	 * In switch mode, a selected block gets a half-black cover and any other block gets only its
	 * outline.
	 */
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
		// 127 of 255 is about half opacity. Alpha is restored afterwards because the paint is
		// shared with later draws.
		paint.setAlpha(127);
		paint.setStyle(Style.FILL);
		canvas.drawRect(mBlockRect, paint);
		paint.setAlpha(255);
	}

	/**
	 * Draws the add placeholder over the path bounds, whatever the polygon shape.
	 */
	private void drawEmpty(Canvas canvas, Paint paint) {
		Drawable switchAddDrawable = getEmptyAddDrawable();
		switchAddDrawable.setBounds(new Rect((int) mDrawRect.left,
				(int) mDrawRect.top, (int) mDrawRect.right,
				(int) mDrawRect.bottom));
		switchAddDrawable.draw(canvas);
	}

	@Override
	protected void setPaintBoarderMode(Paint paint) {
		paint.setStyle(Style.STROKE);
		// For example, a border width of 10 gives a 2-pixel stroke.
		paint.setStrokeWidth(getBoarderWidth() / 2 - 3);
		paint.setColor(getBoarderColor());
		paint.setAntiAlias(true);
	}

	private void drawBoarder(Canvas canvas, Paint paint) {
		// Overrides any colour set earlier, so the outline is always white.
		setBoarderColor(Color.WHITE);
		setPaintBoarderMode(paint);
		canvas.drawPath(mPathBlockBoarder, paint);
	}
	
	
	/**
	 * Converts the path into a region clipped to its bounds and tests the point truncated to ints.
	 * Hit tests therefore follow the polygon rather than its rectangle.
	 */
	@Override
	public boolean contains(float x, float y) {

		Region re = new Region();
		re.setPath(
				mPathBlockBoarder,
				new Region((int) mDrawRect.left, (int) mDrawRect.top,
						(int) mDrawRect.right, (int) mDrawRect.bottom));
		return re.contains((int) x, (int) y);

	}

	public float getRectRound() {
		return rectRound;
	}

	/**
	 * Stores a fraction of mMaxRound: with mMaxRound at 100, an input of 0.3 stores 30.
	 */
	public void setRectRound(float rectRound) {
		this.rectRound = mMaxRound * rectRound;
	}

	@Override
	public void setJigsawBitmap(String imagePath) {

		// The matrix is rebuilt afterwards so that it is computed for the new image.
		super.setJigsawBitmap(imagePath);

		buildMatrix();
	}

	private Rect mShadeRect = new Rect();
	private Rect mBlockRect;

	/**
	 * Shrinks the polygon toward the centre of the unscaled rectangle by an offset that grows as
	 * blockScale falls. With a 400-wide block, minScale 0.8 and blockScale 0.5, offset_x is
	 * 400*0.2*0.5/2 = 20. Points right of centre move 20 left, points left of it move 20 right,
	 * and points exactly on the centre line stay. A blockScale of 1 restores the original points.
	 */
	@Override
	public void scaleBlock(float blockScale) {

		int offset_x = ((int) ((srcBlockRect.width() * (1 - getMinScale())
				* (1 - blockScale) / 2)));
		int offset_y = ((int) ((srcBlockRect.height() * (1 - getMinScale())
				* (1 - blockScale) / 2)));
		int center_x = (srcBlockRect.left + (srcBlockRect.right - srcBlockRect.left) / 2);
		int center_y = (srcBlockRect.top + (srcBlockRect.bottom - srcBlockRect.top) / 2);
		for (int i = 0; i < mBlockBoarderPoints.size(); i++) {
			Point point = mBlockBoarderPoints.get(i);
			Point srcPoint = srcPoints.get(i);
			if (srcPoint.x > center_x) {
				point.x = (srcPoint.x - offset_x);
			} else if (srcPoint.x < center_x) {
				point.x = (srcPoint.x + offset_x);
			}
			if (srcPoint.y > center_y) {
				point.y = (srcPoint.y - offset_y);
			} else if (srcPoint.y < center_y) {
				point.y = (srcPoint.y + offset_y);
			}
		}
		rebuildPath();
	}

	/**
	 * Uses the same trace as buildBoarderPath, but resets the existing path and writes the new
	 * extremes into mBlockRect and mDrawRect in place. mShadeRect and the offscreen bitmap keep
	 * their original size.
	 */
	private void rebuildPath() {
		mPathBlockBoarder.reset();
		Point maxLeft = null;
		Point maxTop = null;
		Point maxRight = null;
		Point maxBottom = null;
		for (int i = 0; i < mBlockBoarderPoints.size(); i++) {
			Point point = mBlockBoarderPoints.get(i);
			if (i == 0) {
				maxLeft = point;
				maxTop = point;
				maxRight = point;
				maxBottom = point;
				mPathBlockBoarder.moveTo(point.x, point.y);
			} else {
				if (point.x < maxLeft.x)
					maxLeft = point;
				if (point.x > maxRight.x)
					maxRight = point;
				if (point.y < maxTop.y)
					maxTop = point;
				if (point.y > maxBottom.y)
					maxBottom = point;
				mPathBlockBoarder.lineTo(point.x, point.y);
			}
		}
		mPathBlockBoarder.close();
		mMaxPoints[0] = maxLeft;
		mMaxPoints[1] = maxTop;
		mMaxPoints[2] = maxRight;
		mMaxPoints[3] = maxBottom;

		mBlockRect.left = mMaxPoints[0].x;

		mBlockRect.top = mMaxPoints[1].y;

		mBlockRect.right = mMaxPoints[2].x;

		mBlockRect.bottom = mMaxPoints[3].y;
		mPathBlockBoarder.computeBounds(mDrawRect, true);
	}

	/**
	 * Limits a drag so that an image edge stops at the block edge, measuring the block by
	 * mDrawRect's size in block-local coordinates. With a left edge at -30 and a dx of 50, dx
	 * becomes 30 so the edge lands on 0. With a right edge at 500, a 400-wide block and a dx of
	 * -150, dx becomes -100.
	 */
	@Override
	public void onMove(float dx, float dy) {
		float left_wholeimg = 0;
		float top_wholeimg = 0;

		left_wholeimg = mMatrixHelper.dst.left;
		// A left edge between 0 and 1 counts as 0.
		if (left_wholeimg < 1 && left_wholeimg > 0) {
			left_wholeimg = 0;
		}

		float blockWidth_ = this.mDrawRect.width();
		float blockHeight_ = this.mDrawRect.height();

		float right_wholeimg = mMatrixHelper.dst.right;
		float bottom_wholeimg = mMatrixHelper.dst.bottom;
		top_wholeimg = mMatrixHelper.dst.top;
		System.out.println("imgLeft-->" + left_wholeimg + " dx-->" + dx
				+ "blockWidth-->" + blockWidth_ + "blockHeight-->"
				+ blockHeight_);

		System.out.println("dx " + dx + " dy" + dy);
		if (dx >= 0) {
			if (left_wholeimg + dx > 0) {
				dx = Math.abs(left_wholeimg);
			}
		} else {
			if (right_wholeimg + dx < blockWidth_) {
				dx = -(right_wholeimg - blockWidth_);
			}
		}

		if (dy >= 0) {
			if (top_wholeimg + dy > 0) {
				dy = -top_wholeimg;
			}
		} else {
			if (bottom_wholeimg + dy < blockHeight_) {
				dy = -(bottom_wholeimg - blockHeight_);
			}
		}

		super.onMove(dx, dy);

	};

}
