/*
 * Shows a stack of freely placed images that the user can drag, pinch-scale and rotate. Each
 * FreeImage decodes its bitmap, holds a MatrixImageGestureOperationHelper for its transform, and
 * keeps the bitmap outline mapped through that matrix as a path; the path serves both for the
 * border stroke and for hit testing. Touch events go to single-point, rotate and scale detectors.
 * onDown picks the topmost image under the finger and moves it to the end of the list, so the last
 * element is drawn on top and is the one the "selected" getters use; onUp clears the gesture
 * selection. Images are added either synchronously or decoded on a background thread and then
 * appended on the UI thread.
 */
package com.nordetix.mirrorgrid.jigsaw.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.nordetix.mirrorgrid.gesture.GestureDetector;
import com.nordetix.mirrorgrid.gesture.RotateGestureDetector;
import com.nordetix.mirrorgrid.jigsaw.bean.FreeImageDst;
import com.nordetix.mirrorgrid.jigsaw.exception.UnSupportImageException;
import com.nordetix.mirrorgrid.nocrop.jigsaw.utils.ImageDstUtils;
import com.nordetix.mirrorgrid.nocrop.jigsaw.utils.MatrixImageGestureOperationHelper;
import com.nordetix.moreapp.util.RCImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FreeImageView extends View implements RotateGestureDetector.OnRotateGestureListener,
		ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {

	private GestureDetector mSinglePointGestureDetector = new GestureDetector(
			getContext(), this);
	private ScaleGestureDetector mScaleGestureDetector = new ScaleGestureDetector(
			getContext(), this);
	private RotateGestureDetector mRotateGestureDetector = new RotateGestureDetector(
			getContext(), this);
	/**
	 * Draw order: index 0 is drawn first and the last element on top; the last element is also
	 * what the selected-image getters read.
	 */
	private List<FreeImage> mFreeJigsaws = new ArrayList<FreeImage>();
	private Paint mPaint;

	/**
	 * Image under the current gesture, set in onDown and cleared in onUp; drag, scale and rotate
	 * act only while it is non-null.
	 */
	private FreeImage mSelectedJigsaw;
	private OnFreeImageClickListener mClickListener;

	private int boarderWidth;

	public int getBoarderWidth() {
		return boarderWidth;
	}

	/**
	 * Applies only to images already in the list; images added later keep a stroke width of 0
	 * until this is called again.
	 */
	public void setBoarderWidth(int boarderWidth) {
		this.boarderWidth = boarderWidth;
		if (mFreeJigsaws.size() > 0) {
			for (FreeImage freeJigsaw : mFreeJigsaws) {
				freeJigsaw.setStrokeWidth(boarderWidth);
			}
			invalidate();
		}
	}

	public FreeImageView(Context context) {
		super(context);
		init();
	}

	public FreeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FreeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mSinglePointGestureDetector.setIsLongpressEnabled(false);
		mPaint = new Paint();
		// Filtering smooths bitmaps drawn through scaled or rotated matrices.
		mPaint.setFilterBitmap(true);
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (FreeImage freeJigsaw : mFreeJigsaws) {
			freeJigsaw.draw(canvas, mPaint);
		}
	}

	/**
	 * Passes a decode failure to the caller and adds nothing; the list overload catches each
	 * failure and skips that item.
	 */
	public void addFreeImage(FreeImageData freeImageData, int expectWidth,
			int expectHeight) throws UnSupportImageException {
		mFreeJigsaws.add(new FreeImage(freeImageData.getImagePath(),
				freeImageData.getImageDst(), expectWidth, expectHeight));
		invalidate();
	}

	public void addFreeImage(List<FreeImageData> freeImageDatas,
			int expectWidth, int expectHeight) {
		for (FreeImageData freeImageData : freeImageDatas) {
			try {
				mFreeJigsaws
						.add(new FreeImage(freeImageData.getImagePath(),
								freeImageData.getImageDst(), expectWidth,
								expectHeight));
			} catch (UnSupportImageException e) {
				e.printStackTrace();
			}
		}
		invalidate();
	}

	public void addFreeImageAsync(
			final List<FreeImageData> freeImageDatas, final int expectWidth,
			final int expectHeight, final OnFreeImageLoadingListener listener) {
		if (freeImageDatas.size() > 0) {
			// Decoding runs off the UI thread into a local list, and only the posted runnable
			// touches mFreeJigsaws. For an empty input nothing runs and neither listener callback
			// fires. The listener must be non-null.
			Thread loadImageThread = new Thread() {
				@Override
				public void run() {
					super.run();
					final List<FreeImage> freeImages = new ArrayList<FreeImage>();
					for (FreeImageData freeImageData : freeImageDatas) {
						try {
							freeImages
									.add(new FreeImage(freeImageData
											.getImagePath(), freeImageData
											.getImageDst(), expectWidth,
											expectHeight));
						} catch (UnSupportImageException e) {
							e.printStackTrace();
						}
					}
					FreeImageView.this.post(new Runnable() {
						@Override
						public void run() {
							mFreeJigsaws.addAll(freeImages);
							listener.onLoadedSucceed();
							FreeImageView.this.invalidate();
						}
					});
				}
			};
			// Called on the caller's thread before the worker starts, so it always comes before
			// onLoadedSucceed.
			listener.onLoadingStart();
			loadImageThread.start();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isHandle = false;
		// The non-short-circuit |= gives every event to all three detectors, so none of them
		// misses part of a gesture; returning true always keeps later events of the gesture coming
		// to this view.
		isHandle |= mSinglePointGestureDetector.onTouchEvent(event);
		isHandle |= mRotateGestureDetector.onTouchEvent(event);
		isHandle |= mScaleGestureDetector.onTouchEvent(event);
		if (isHandle) {
			postInvalidate();
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		boolean isHandle = false;
		if (mSelectedJigsaw == null) {
			// Searching from the end lets the topmost of overlapping images win; moving it to the
			// end brings it to the front. No search is made while an image is already selected.
			for (int i = mFreeJigsaws.size() - 1; i >= 0; i--) {
				FreeImage freeImage = mFreeJigsaws.get(i);
				if (freeImage.contain((int) e.getX(), (int) e.getY())) {
					mFreeJigsaws.remove(freeImage);
					mFreeJigsaws.add(freeImage);
					mSelectedJigsaw = freeImage;
					isHandle = true;
					break;
				}
			}
		}
		return isHandle;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (mSelectedJigsaw != null && mClickListener != null) {
			// Raw coordinates are screen coordinates rather than view coordinates.
			mClickListener.OnFreeImageClick(mSelectedJigsaw.getImagePath(),
					mSelectedJigsaw.getImageBitmap(), e.getRawX(), e.getRawY());
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Dragging applies only while the finger stays inside the selected image's current
		// outline; the negated distances are passed as the translation.
		if (mSelectedJigsaw != null
				&& mSelectedJigsaw.contain((int) e2.getX(), (int) e2.getY())) {
			mSelectedJigsaw.translate(-distanceX, -distanceY);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onUp(MotionEvent event) {
		mSelectedJigsaw = null;
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (mSelectedJigsaw != null) {
			Log.e("SCALE", detector.getScaleFactor() + ".......");
			mSelectedJigsaw.scale(detector.getScaleFactor());
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning false when nothing is selected makes ScaleGestureDetector ignore the rest of
		// this scale gesture.
		return mSelectedJigsaw != null;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

	@Override
	public boolean onRotate(RotateGestureDetector detector) {
		Log.e("ROTATE", -detector.getRotationDegreesDelta() + "...");
		if (mSelectedJigsaw != null) {
			// The rotation delta is negated before it is applied.
			mSelectedJigsaw.rotate(-detector.getRotationDegreesDelta());
		}
		return true;
	}

	@Override
	public boolean onRotateBegin(RotateGestureDetector detector) {
		return true;
	}

	@Override
	public void onRotateEnd(RotateGestureDetector detector) {

	}

	/**
	 * "Selected" here means the last list element, the most recently touched image, not
	 * mSelectedJigsaw, which is null after onUp.
	 */
	public void setSelectedImageBitmap(Bitmap bitmap) {
		if (mFreeJigsaws.size() > 0) {
			mFreeJigsaws.get(mFreeJigsaws.size() - 1).setImageBitmap(bitmap);
			invalidate();
		}
	}

	public Bitmap getSelectedImageBitmap() {
		Bitmap bitmap = null;
		if (mFreeJigsaws.size() > 0) {
			bitmap = getSelectedFreeImage().getImageBitmap();
		}
		return bitmap;
	}

	private FreeImage getSelectedFreeImage() {
		FreeImage image = null;
		if (mFreeJigsaws.size() > 0) {
			image = mFreeJigsaws.get(mFreeJigsaws.size() - 1);
		}
		return image;
	}

	public String getSelectedImagePath() {
		String path = null;
		if (mFreeJigsaws.size() > 0) {
			path = mFreeJigsaws.get(mFreeJigsaws.size() - 1).getImagePath();
		}
		return path;
	}

	public void setOnFreeImageClickListener(OnFreeImageClickListener listener) {
		this.mClickListener = listener;
	}

	public void removeFreeImage(String path) {
		if (mFreeJigsaws.size() > 0) {
			FreeImage willRemoveImage = null;
			for (FreeImage freeImage : mFreeJigsaws) {
				// Only the first image with a matching path is removed.
				if (freeImage.getImagePath().equals(path)) {
					willRemoveImage = freeImage;
					break;
				}
			}

			if (willRemoveImage != null) {
				mFreeJigsaws.remove(willRemoveImage);
				invalidate();
			}

		}
	}

	/**
	 * If decoding fails, changeImageOnly removes the image from the list and throws, so invalidate
	 * is skipped.
	 */
	public void changeSelectedFreeImageBitmap(String path, int expectWidth,
			int expectHeight) throws UnSupportImageException {
		if (mFreeJigsaws.size() > 0) {
			getSelectedFreeImage().changeImageOnly(path, expectWidth,
					expectHeight);
			invalidate();
		}
	}

	public int getFreeImageCount() {
		return mFreeJigsaws.size();
	}

	public interface OnFreeImageClickListener {
		void OnFreeImageClick(String path, Bitmap bitmap, float x, float y);
	}

	public static class FreeImageData {
		private String imagePath;
		private FreeImageDst imageDst;

		public FreeImageData(String imagePath, FreeImageDst imageDst) {
			this.imagePath = imagePath;
			this.imageDst = imageDst;
		}

		public String getImagePath() {
			return imagePath;
		}

		public FreeImageDst getImageDst() {
			return imageDst;
		}
	}

	class FreeImage {

		private Bitmap mBitmap;
		private String imagePath;
		private MatrixImageGestureOperationHelper mMatrixHelper;
		/**
		 * Bitmap outline in view coordinates, recomputed from mPathSrc after each matrix change.
		 */
		private Path mPathDst;
		/**
		 * Bitmap outline in the bitmap's own coordinates, (0,0) to its width and height.
		 */
		private Path mPathSrc;

		private float strokeWidth;
		private int strokeColor = Color.WHITE;

		public int getStrokeColor() {
			return strokeColor;
		}

		public void setStrokeColor(int strokeColor) {
			this.strokeColor = strokeColor;
		}

		public FreeImage(String path, FreeImageDst imageDst, int expectWidth,
				int expectHeight) throws UnSupportImageException {
			// With an empty path, no bitmap, matrix or paths are created.
			if (!TextUtils.isEmpty(path)) {
				this.imagePath = path;
				mBitmap = buildBitmap(path, expectWidth, expectHeight);
				if (mBitmap == null) {
					throw new UnSupportImageException();
				} else {
					initMatrix(mBitmap, imageDst);
				}
			}
		}

		private Bitmap buildBitmap(String path, int expectWidth,
				int expectHeight) {
			return RCImageUtils.decodeSampledBitmapFromFile(path, expectWidth,
					expectHeight, RCImageUtils.getImageAngle(path));
		}

		public String getImagePath() {
			return imagePath;
		}

		public Bitmap getImageBitmap() {
			return mBitmap;
		}

		public float getStrokeWidth() {
			return strokeWidth;
		}

		public void setStrokeWidth(float strokeWidth) {
			this.strokeWidth = strokeWidth;
		}

		private void initMatrix(Bitmap bitmap, FreeImageDst dst) {
			int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			// The starting matrix comes from ImageDstUtils for the target rect and angle; the
			// helper also keeps the bitmap size.
			mMatrixHelper = new MatrixImageGestureOperationHelper(
					ImageDstUtils.getBitmapCenterInsideMatrix(bitmap,
							dst.getDst(), dst.getAngle()), bmpWidth, bmpHeight);
			buildPath(bmpWidth, bmpHeight);
		}

		private void buildPath(int bmpWidth, int bmpHeight) {
			mPathSrc = new Path();
			mPathSrc.addRect(new RectF(0, 0, bmpWidth, bmpHeight),
					Path.Direction.CW);
			mPathDst = new Path();
			mPathSrc.transform(mMatrixHelper.getMatrix(), mPathDst);
		}

		public void draw(Canvas canvas, Paint paint) {
			// The stroke is drawn before the bitmap and is centred on the outline, so the bitmap
			// covers its inner half and only the outer half shows.
			if (strokeWidth > 0) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(strokeWidth);
				paint.setColor(strokeColor);
				canvas.drawPath(mPathDst, paint);
			}
			canvas.drawBitmap(mBitmap, mMatrixHelper.getMatrix(), paint);
		}

		public void setImageBitmap(Bitmap bitmap) {
			mBitmap = bitmap;
		}

		public boolean contain(int x, int y) {
			RectF rectF = new RectF();
			mPathDst.computeBounds(rectF, true);
			Region r = new Region();
			// Building a Region from the path, clipped to its bounds, gives an exact test for a
			// rotated outline rather than its bounding box; the touch point is truncated to ints.
			r.setPath(mPathDst, new Region((int) rectF.left,
					(int) rectF.top, (int) rectF.right,
					(int) rectF.bottom));
			return r.contains(x, y);
		}

		public void translate(float dx, float dy) {
			mMatrixHelper.translate(dx, dy);
			transformPath();
		}

		public void scale(float scale) {
			try {
				mMatrixHelper.scale(scale, scale);
				transformPath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void rotate(float angel) {
			mMatrixHelper.rotate(angel);
			transformPath();
		}

		/**
		 * Must run after every matrix change, or hit testing and the border would use the old
		 * outline.
		 */
		public void transformPath() {
			mPathDst.reset();
			mPathSrc.transform(mMatrixHelper.getMatrix(), mPathDst);
		}

		public void changeImageOnly(String path, int expectWidth,
				int expectHeight) throws UnSupportImageException {
			mBitmap = null;
			this.imagePath = path;
			mBitmap = buildBitmap(path, expectWidth, expectHeight);
			if (mBitmap == null) {
				mFreeJigsaws.remove(this);
				throw new UnSupportImageException();
			} else {
				// The helper gets the new bitmap size, and the outline is rebuilt from it through
				// the helper's matrix.
				mMatrixHelper.changeImageOnly(mBitmap.getWidth(),
						mBitmap.getHeight());
				buildPath(mBitmap.getWidth(), mBitmap.getHeight());
			}
		}
	}

	public interface OnFreeImageLoadingListener {
		void onLoadingStart();

		void onLoadedSucceed();
	}
}
