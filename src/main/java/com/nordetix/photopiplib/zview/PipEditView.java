/*
 * Custom view that draws a list of OperateBase layers into an offscreen square bitmap and displays
 * a copy of that bitmap. Layers paint onto sourceDrawBitmap through tempCanvas. An INVALIDATE
 * message then copies sourceDrawBitmap into drawBitmap under the view's lock and repaints, and
 * onDraw shows only drawBitmap. setBlur redraws on a worker thread while onTouchEvent redraws on
 * the UI thread, and both hold the same lock while drawing. Both also reset the "hassave"
 * preference to false. SHOWDIALOG and DISMISSDIALOG are forwarded to the host handler set through
 * setAcHandler.
 */
package com.nordetix.photopiplib.zview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.photopiplib.manager.OperateBase;
import com.nordetix.photopiplib.manager.OperateTouchBase;
import com.nordetix.photopiplib.manager.OperateType4;
import com.nordetix.photopiplib.manager.Types;
import com.nordetix.layoutlib.utils.SharePrefUtil;

import java.util.ArrayList;

/**
 * 负责绘图和处理view事件
 */
public class PipEditView extends View{
	
	public PipEditView(Context context) {
		super(context);
		init(context);
	}
	public PipEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public PipEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	
	
	private Context mContext;
	private Bitmap sourceDrawBitmap;
	private Bitmap drawBitmap;
	private ArrayList<OperateBase> dataList;
	private Matrix matrix;
	private Canvas tempCanvas;
	private Paint paint;
	
	public static final int SHOWDIALOG = 0;
	public static final int DISMISSDIALOG = 1;
	public static final int INVALIDATE = 2;
	
	Handler acHandler = null;
	
	public void setAcHandler(Handler mHandler){
		acHandler = mHandler;
	}
	
	/**
	 * Built without a Looper argument, so messages run on the thread that created the view, which
	 * lets the worker thread trigger UI work through it.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOWDIALOG:
				if(acHandler != null)
					acHandler.sendEmptyMessage(SHOWDIALOG);
				break;
			case DISMISSDIALOG:
				if(acHandler != null)
					acHandler.sendEmptyMessage(DISMISSDIALOG);
				break;
			case INVALIDATE:
				synchronized (PipEditView.this) {
					if (sourceDrawBitmap != null) {
						// The copy is a snapshot, so onDraw never draws the bitmap that tempCanvas
						// is painting; a new full-size bitmap is allocated on every INVALIDATE.
						drawBitmap = sourceDrawBitmap.copy(Bitmap.Config.ARGB_8888, true);
					}
				}
				// Called outside the lock so the redraw request does not wait for the lock.
				invalidate();
				break;
			}
			
		}
		
	};
	
	
	
	private void init(Context context){
		mContext = context;
		matrix = new Matrix();
		paint = new Paint();
		paint.setAntiAlias(true);
		// Square SPAWIDTH by SPAWIDTH, the same size onMeasure reports, so with matrix left at
		// identity the bitmap maps pixel for pixel onto the view.
		sourceDrawBitmap = Bitmap.createBitmap(ConstantLayoutLib.SPAWIDTH, ConstantLayoutLib.SPAWIDTH, Bitmap.Config.ARGB_8888);
		tempCanvas = new Canvas(sourceDrawBitmap);
		dataList = new ArrayList<OperateBase>();
		// A newly created view starts marked as unsaved.
		SharePrefUtil.setBoolean(mContext, "hassave", false);
	}
	
	/**
	 * A null list is ignored; otherwise the caller's list becomes dataList and each layer is drawn
	 * over the current canvas contents in list order.
	 */
	public void setData(ArrayList<OperateBase> drawDataList){
		if (drawDataList != null) {
			dataList = drawDataList;
			for (int i = 0; i < drawDataList.size(); i++) {
				OperateBase operateBase = drawDataList.get(i);
				operateBase.draw(tempCanvas);
			}
			handler.sendEmptyMessage(INVALIDATE);
		}
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (drawBitmap != null) {
			canvas.drawBitmap(drawBitmap, matrix, paint);
		}
	}
	
	
	/**
	 * Sets the blur value on every OPERATETYPE4 entry that is an OperateType4, then redraws all
	 * layers onto tempCanvas in list order.
	 */
	public void setBlur(final int value){
		if (dataList != null) {
			// The dialog is shown before the thread starts and dismissed on both the success and
			// the exception path.
			handler.sendEmptyMessage(SHOWDIALOG);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						synchronized (PipEditView.this) {
							for (int i = 0; i < dataList.size(); i++) {
								OperateBase operateBase = dataList.get(i);
								if (Types.OPERATETYPE4.equals(operateBase.getType())) {
									if (operateBase instanceof OperateType4) {
										OperateType4 operateType4 = (OperateType4) operateBase;
										operateType4.setBlurValue(value);
									}
								}
								operateBase.draw(tempCanvas);
							}
						}
						SharePrefUtil.setBoolean(mContext, "hassave", false);
						// Queued before DISMISSDIALOG on the same handler, so the new bitmap is
						// copied before the dialog closes.
						handler.sendEmptyMessage(INVALIDATE);
						handler.sendEmptyMessage(DISMISSDIALOG);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(DISMISSDIALOG);
					}
				}
			}).start();
		}
	}
	
	/**
	 * After this, sourceDrawBitmap is null, so INVALIDATE skips its copy and onDraw draws nothing.
	 */
	public synchronized void clearCache(){
		sourceDrawBitmap = null;
		drawBitmap = null;
		if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				OperateBase operateBase = dataList.get(i);
				operateBase.clearData();
			}
		}
		dataList.clear();
	}
	

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		if (dataList != null) {
			// Clears the whole offscreen bitmap to transparent before redrawing, because CLEAR
			// mode ignores the color and layers may have moved.
			tempCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
			for (int i = 0; i < dataList.size(); i++) {
				OperateBase operateBase = dataList.get(i);
				// Only touch-capable layers receive the event, but every layer is redrawn, so
				// later layers paint over earlier ones.
				if (operateBase instanceof OperateTouchBase) {
					OperateTouchBase operateTouchBase = (OperateTouchBase) operateBase;
					operateTouchBase.onTouchEvent(event);
				}
					
				operateBase.draw(tempCanvas);
			}
			SharePrefUtil.setBoolean(mContext, "hassave", false);
			handler.sendEmptyMessage(INVALIDATE);
		}
		// Returning true for every event keeps the later move and up events of the gesture coming
		// to this view.
		return true;
	}
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs and always takes SPAWIDTH in both dimensions.
		setMeasuredDimension(ConstantLayoutLib.SPAWIDTH, ConstantLayoutLib.SPAWIDTH);
	}
}
