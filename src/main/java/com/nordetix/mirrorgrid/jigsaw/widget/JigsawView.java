/*
 * Displays a jigsaw template and turns touches into edits of its blocks. Each touch event is
 * routed by a touch mode: one finger goes to a single-pointer detector whose callbacks select,
 * drag or tap blocks, and two or more fingers go to both the scale and the rotate detector, which
 * forward their values to the template. A view state shared by all callbacks decides what a
 * gesture means: in NORMAL a drag is passed to the template as a move and a tap reports a click,
 * while in SWITCH a tap or release over another block swaps images with the selected block and
 * returns to NORMAL. Setters push border, corner and scale settings into the template and redraw.
 */
package com.nordetix.mirrorgrid.jigsaw.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.nordetix.mirrorgrid.gesture.GestureDetector;
import com.nordetix.mirrorgrid.gesture.RotateGestureDetector;
import com.nordetix.mirrorgrid.jigsaw.bean.AbsJigsawBlock;
import com.nordetix.mirrorgrid.jigsaw.bean.JigsawTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图视图
 * 
 */
public class JigsawView extends View implements GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener, RotateGestureDetector.OnRotateGestureListener {
	private JigsawTemplate mTemplate;// 拼图模板
	private List<Bitmap> mChartlets = new ArrayList<Bitmap>();
	private Paint mPaint;
	/**
	 * Kept in the view as well as in the template, so a value set before any template exists is
	 * applied when one is set.
	 */
	private float blockRectRound;// 拼图边框圆角大小
	/**
	 * Default block scale passed to each template on setJigsawTemplate.
	 */
	private float blockScale = 0.95f;// 拼图缩放大小

	private GestureDetector mSinglePointGestureDetector;// 单指手势检测器
	private ScaleGestureDetector mScaleGestureDetector;// 缩放手势检测器
	private RotateGestureDetector mRotateGestureDetector;// 旋转手势检测器
	/**
	 * Held across events, because only down and pointer-down events change it.
	 */
	private TouchMode mTouchMode = TouchMode.NONE;// 当前触控模式
	private JigsawState mState = JigsawState.NORMAL;// 拼图状态
	private OnJigsawBlockClickListener mListener;// 拼图点击
	private OnJigsawBlockScrollListener mScrollListener;// 拼图滑动

	public JigsawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public JigsawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public JigsawView(Context context) {
		super(context);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setFilterBitmap(true);
		mPaint.setAntiAlias(true);
		mSinglePointGestureDetector = new GestureDetector(getContext(), this);
		mScaleGestureDetector = new ScaleGestureDetector(getContext(), this);
		mRotateGestureDetector=new RotateGestureDetector(getContext(),this);
	}

	public JigsawTemplate getJigsawTemplate() {
		return mTemplate;
	}

	public void setJigsawTemplate(JigsawTemplate template) {
		this.mTemplate = template;
		// Reapplies the stored corner radius and block scale, so earlier setter calls still take
		// effect; the template must not be null because it is dereferenced here.
		this.mTemplate.setRectJigsawBoarderRoundSize(blockRectRound);
		this.mTemplate.scaleBlocks(blockScale);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mTemplate != null) {
			mTemplate.draw(canvas, mPaint);
		}
		// In SWITCH state a translucent copy of the dragged bitmap is drawn on top at alpha 100 of
		// 255. The alpha is reset afterwards because the same paint draws the template on the next
		// frame.
		if(mState==JigsawState.SWITCH&&mLongTouchedBitmap!=null&&!mLongTouchedBitmapDst.isEmpty()){
			mPaint.setAlpha(100);
			canvas.drawBitmap(mLongTouchedBitmap, null, mLongTouchedBitmapDst, mPaint);
			mPaint.setAlpha(255);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isHandle = false;
		// Without a template nothing is handled and false is returned, so under Android's touch
		// contract a false on ACTION_DOWN means the view gets no more events of that gesture.
		if (mTemplate != null) {
			mTouchMode = getTouchMode(event);
			isHandle = handleTouchEvent(event);
		}
		if (isHandle) {
			postInvalidate();
		}
		return isHandle;
	}

	private TouchMode getTouchMode(MotionEvent event) {
		// Only ACTION_DOWN and ACTION_POINTER_DOWN change the mode; every other action keeps the
		// previous one, so once a second finger lands the gesture stays MULTI until the next
		// ACTION_DOWN.
		TouchMode mode = mTouchMode;
		final int action = event.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mode = TouchMode.SINGLE;
			if (mState == JigsawState.SWITCH) {
				// Long press is turned off while swapping and once a second finger lands; it is
				// turned back on at each new first touch outside SWITCH.
				mSinglePointGestureDetector.setIsLongpressEnabled(false);
			} else {
				mSinglePointGestureDetector.setIsLongpressEnabled(true);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mode = TouchMode.MULTI;
			mSinglePointGestureDetector.setIsLongpressEnabled(false);
			break;
		}
		return mode;
	}

	private boolean handleTouchEvent(MotionEvent event) {
		boolean isHandle = false;
		switch (mTouchMode) {
		case SINGLE:
			isHandle = mSinglePointGestureDetector.onTouchEvent(event);
			break;
		case MULTI:
			isHandle = mScaleGestureDetector.onTouchEvent(event);
			// The |= makes the rotate detector see every event, even when the scale detector
			// already handled it.
			isHandle |= mRotateGestureDetector.onTouchEvent(event);
			break;
		default:
			break;
		}
		return isHandle;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		boolean isHandle = false;
		// In NORMAL the result is whether the template reports a touched block, in SWITCH every
		// down is claimed, and in SAVE none is.
		if (mState == JigsawState.NORMAL) {
			if (mTemplate != null) {
				isHandle = mTemplate.isTouchedBlock(e, true);
			}
		} else if (mState == JigsawState.SWITCH) {
			isHandle = true;
		}
		return isHandle;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (mTemplate != null) {
			AbsJigsawBlock block = mTemplate.getSelectedJigsawBlock();
			// In SWITCH a tap swaps images only when both blocks exist and differ, but the state
			// returns to NORMAL in every case, including a tap on the same block or on empty
			// space.
			if (mState == JigsawState.SWITCH) {
				AbsJigsawBlock touchedBlock = mTemplate.getTouchedBlock(e);
				if (block != null && touchedBlock != null && touchedBlock != block) {
					mTemplate.switchJigsawImage(block, touchedBlock);

				}
				setJigsawState(JigsawState.NORMAL);
			} else if (mState == JigsawState.NORMAL) {
				// The click is reported with raw screen coordinates, not view-local ones.
				if (mListener != null && block != null) {
					mListener.onJigsawBlockClick(block, e.getRawX(), e.getRawY());
				}
			}
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean isHandle = false;
		if (mTemplate != null) {
			if (mState == JigsawState.NORMAL) {
				if (mTouchMode == TouchMode.SINGLE) {
					// The detector's distances are negated to become the offset passed to the
					// template.
					mTemplate.onMove(-distanceX, -distanceY);
				}
			} else if (mState == JigsawState.SWITCH) {
				if (mLongTouchedBitmap != null && !mLongTouchedBitmapDst.isEmpty()) {
					// The ghost rectangle follows the finger by the same offset; a distanceX of 10
					// shifts it 10 pixels left.
					mLongTouchedBitmapDst.offset(-distanceX, -distanceY);
				}
			
				
			}
			// The listener is told of every scroll while a template exists, whatever the state.
			if (mScrollListener != null) {
				mScrollListener.onJigsawBlockScroll();
			}
			isHandle = true;
		}
		return isHandle;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
	@Override
	public boolean onUp(MotionEvent event) {
		// The ghost is cleared first, then the same swap rule as a tap applies; the state only
		// returns to NORMAL when a template exists.
		if (mState == JigsawState.SWITCH) {
			clearSwitchBitmap();
			if (mTemplate != null) {
				AbsJigsawBlock block = mTemplate.getTouchedBlock(event);
				AbsJigsawBlock selectedBlock = mTemplate.getSelectedJigsawBlock();
				if (selectedBlock != null && block != null && block != selectedBlock) {
					mTemplate.switchJigsawImage(selectedBlock, block);

				}
				setJigsawState(JigsawState.NORMAL);
			}
		}
		return true;
	}
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if(mTemplate!=null){
			// Android's scale factor is relative to the previous scale event, so 1.05 enlarges by
			// 5% from the current size; the scroll listener is told here too.
			mTemplate.onScale(detector.getScaleFactor());
			if (mScrollListener != null) {
				mScrollListener.onJigsawBlockScroll();
			}
		}

		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		
	}
	
	@Override
	public boolean onRotate(RotateGestureDetector detector) {
		if(mTemplate!=null){
			// Passes the detector's rotation change in degrees; unlike scale and scroll, no
			// listener is notified.
			mTemplate.onRotate(detector.getRotationDegreesDelta());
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
	 * 设置拼图边框宽度
	 * 
	 * @param width
	 */
	public void setJigsawBoarderWidth(int width) {
		// Border width and colour are dropped when no template exists, unlike corner radius and
		// scale, which are remembered.
		if (mTemplate != null) {
			this.mTemplate.setJigsawBoarderWidth(width);
			postInvalidate();
		}
	}

	/**
	 * 设置拼图边框颜色
	 * 
	 * @param color
	 */
	public void setJigsawBoarderColor(int color) {
		if (mTemplate != null) {
			this.mTemplate.setJigsawBoarderColor(color);
			postInvalidate();
		}
	}

	/**
	 * 设置拼图框圆角大小
	 * 
	 * @param round
	 */
	public void setBlockRectRound(float round) {
		this.blockRectRound = round;
		if (mTemplate != null) {
			this.mTemplate.setRectJigsawBoarderRoundSize(round);
			postInvalidate();
		}
	}

	/**
	 * 设置当前选中图片的图片路径
	 * 
	 * @param imagePath
	 */
	public void setSelectedJigsawImage(String imagePath) {
		if (mTemplate != null) {
			mTemplate.setSelectedJigsawImage(imagePath);
			postInvalidate();
		}
	}

	/**
	 * 仅设置当前选中拼图块的图片
	 * 
	 * @param bitmap
	 */
	public void setSelectedJigsawBlockBitmapOnly(Bitmap bitmap) {
		if (mTemplate != null) {
			this.mTemplate.setSelectedJigsawBlockBitmapOnly(bitmap);
			postInvalidate();
		}
	}

	/**
	 * 获取当前选中拼图块的图片
	 */
	public Bitmap getSelectedJigsawBlockBitmap() {
		Bitmap bitmap = null;
		if (mTemplate != null) {
			bitmap = this.mTemplate.getSelectedJigsawBlockBitmap();
		}
		return bitmap;
	}
	
	public String getSelectedJigsawBlockImagePath(){
		String path=null;
		if (mTemplate != null) {
			path = this.mTemplate.getSelectedJigsawBlockImagePath();
		}
		return path;

	}

	/**
	 * 不执行任何操作
	 * 
	 * @param bitmap
	 */
	public void setSelectJigsawBlockBitmapOnly(Bitmap bitmap) {
		if (mTemplate != null) {
		}
	}
	private Bitmap mLongTouchedBitmap;
	private RectF mLongTouchedBitmapDst=new RectF();
	private void initSwitchBitmap(MotionEvent event) {

		// The ghost uses the selected block's bitmap at its own size, centred on the touch point.
		// The half sizes use integer division: a 200x100 bitmap touched at (300,400) gives the
		// rectangle (200,350,400,450).
		mLongTouchedBitmap = mTemplate.getSelectedJigsawBlockBitmap();
		if (mLongTouchedBitmap != null) {
			final float touchX = event.getX();
			final float touchY = event.getY();
			int dstWidth=mLongTouchedBitmap.getWidth();
			int dstHeight=mLongTouchedBitmap.getHeight();
			mLongTouchedBitmapDst.set(touchX-dstWidth/2, touchY-dstHeight/2, dstWidth/2+touchX, dstHeight/2+touchY);
		}
	}
	private void clearSwitchBitmap(){
		// An empty rectangle makes onDraw and onScroll skip the ghost.
		mLongTouchedBitmap=null;
		mLongTouchedBitmapDst.setEmpty();
	}
	/**
	 * 设置拼图缩放大小
	 * 
	 * @param scale
	 */
	public void setBlockScale(float scale) {
		// Remembered so the next template set on this view gets the same scale.
		this.blockScale = scale;
		if (mTemplate != null) {
			mTemplate.scaleBlocks(scale);
			postInvalidate();
		}
	}

	/**
	 * 获取拼图边框圆角大小
	 */
	public float getBlockRectRound() {
		return this.blockRectRound;
	}

	/**
	 * 获取拼图的缩放大小
	 */
	public float getBlockScale() {
		return this.blockScale;
	}

	/**
	 * 设置拼图块点击监听器
	 * 
	 * @param listener
	 */
	public void setOnJigsawBlockClickListener(OnJigsawBlockClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * 设置拼图块滑动监听器
	 * 
	 * @param listener
	 */
	public void setOnJigsawBlockScrollListener(OnJigsawBlockScrollListener listener) {
		this.mScrollListener = listener;
	}

	/**
	 * 清除当前选中的拼图块
	 * 
	 */
	public void clearSelectedJigsawBlock() {
		if (mTemplate != null) {
			this.mTemplate.clearSelectedJigsawBlock();
			postInvalidate();
		}
	}

	/**
	 * 设置拼图视图状态
	 * 
	 */
	public void setJigsawState(final JigsawState state) {
		// With no template the call is ignored and mState keeps its old value. Each view state
		// maps to the block state of the same name, with NORMAL as the fallback.
		if (mTemplate != null) {
			mState = state;
			AbsJigsawBlock.BlockState blockState = AbsJigsawBlock.BlockState.NORMAL;
			if (mState == JigsawState.SWITCH) {
				blockState = AbsJigsawBlock.BlockState.SWITCH;
			} else if (mState == JigsawState.SAVE) {
				blockState = AbsJigsawBlock.BlockState.SAVE;
			}
			mTemplate.setBlockState(blockState);
			postInvalidate();
		}
	}

	/**
	 * 获取拼图视图状态
	 * 
	 */
	public JigsawState getJigsawState() {
		return mState;
	}

	/**
	 * Turns move events into per-event offsets: the first ACTION_MOVE only records the position,
	 * each later one reports the change since the previous move (x at 10 then 14 gives offsetX 4),
	 * and UP or CANCEL clears the position and reports a drop.
	 */
	public static class SwitchGestrueDetector {

		private PointF mLastPoint;

		public SwitchGestrueDetector(OnSwitchGestureListener listener) {
			this.listener = listener;
		}

		public boolean onTouchEvent(MotionEvent event) {
			boolean isHandle = false;
			if (listener != null) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					isHandle = true;
					final float newX = event.getX();
					final float newY = event.getY();
					if (mLastPoint == null) {
						mLastPoint = new PointF(newX, newY);
					} else {
						listener.onMove(event, newX - mLastPoint.x, newY - mLastPoint.y);
						mLastPoint.set(newX, newY);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					isHandle = true;
					mLastPoint = null;
					listener.onDrop(event);
					break;
				}
			}
			return isHandle;
		}

		private OnSwitchGestureListener listener;

		public interface OnSwitchGestureListener {
			void onMove(MotionEvent event, float offsetX, float offsetY);

			void onDrop(MotionEvent event);
		}
	}

	public static interface OnJigsawBlockClickListener {
		void onJigsawBlockClick(AbsJigsawBlock block, float rawX, float rawY);
	}

	public static interface OnJigsawBlockScrollListener {
		void onJigsawBlockScroll();
	}

	/**
	 * SAVE gives no touch behaviour in this view; it only sets the matching block state.
	 */
	public enum JigsawState {
		NORMAL, SWITCH, SAVE;
	}

	/**
	 * NONE holds only until the first touch, since ACTION_DOWN always sets SINGLE.
	 */
	private enum TouchMode {
		NONE, SINGLE, MULTI;
	}
}
