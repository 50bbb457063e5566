/*
 * Displays either a live surface texture or a still bitmap through a chain of OpenGL filters. The
 * renderer is created lazily by whichever of setRCSurfaceTexture or setBitmap is called first, and
 * that choice fixes mType and the render mode: continuous for a surface, on demand for an image.
 * mFilters mirrors the renderer's own filter list in the same order. Surface callbacks that arrive
 * before a renderer exists are held back and replayed once it is set. Renderer errors and
 * filter-added events are moved off the GL side onto the view's thread before listeners run.
 */
package com.nordetix.filter.opengl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.nordetix.filter.opengl.OpenGLFilter;
import com.nordetix.filter.opengl.bean.OnFramePreparedListener;
import com.nordetix.filter.opengl.bean.RCSurfaceTextureInterface;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.renderer.RCOpenGLRenderer;
import com.nordetix.filter.opengl.renderer.RCOpenGLSurfaceTextureRenderer;
import com.nordetix.filter.opengl.renderer.RCSurfaceTextureFilterRender;
import com.nordetix.filter.opengl.renderer.RCTextureFilterRender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持OpenGL渲染的View
 */
public class OpenGLImageView extends GLSurfaceView implements RCOpenGLRenderer.OnErrorListener{
	

	private static final int TYPE_SURFACE = 1;
	private static final int TYPE_IMAGE = 2;
	
	/**
	 * Zero until a source is set, then TYPE_SURFACE or TYPE_IMAGE.
	 */
	private int mType;
	/**
     * 滤镜是否被添加的监听接口
     */
    public interface OnFilterAddedListener{
    	public void onFilterAddStart(OpenGLFilter filter);
    	public void onFilterAdded(OpenGLFilter filter);
    }
    
    
	private RCOpenGLRenderer mRender;
	private List<OpenGLFilter> mFilters = new ArrayList<OpenGLFilter>();
	/**
	 * Kept here so that a surface renderer created later still gets the crop.
	 */
	private RectF cropRect = new RectF();
	private OnFilterAddedListener mFilterAddedListener;
	private OnFramePreparedListener mFramePreparedListener;
	/**
	 * Created with the view, so posted work runs on the thread that built the view.
	 */
	private Handler mHandler = new Handler();
	private RCOpenGLRenderer.OnErrorListener mErrorListener;
	/**
	 * Set when surfaceChanged arrives before any renderer exists; cleared by initSurfaceHand.
	 */
	private boolean mIsNeedInitSurface = false;
	public OpenGLImageView(Context context) {
		super(context);
		init();
	}
	
	public OpenGLImageView(Context context, AttributeSet attrs){
		super(context,attrs);
		init();
	}

	private void init(){
		setEGLContextClientVersion(2);
	}
	
	/**
	 * 替换所有滤镜
	 * @param filter
	 * @throws Exception 
	 */
	public void replaceFilters(final OpenGLFilter filter) throws Exception{
		if (mType == TYPE_SURFACE) {
			// Continuous drawing is paused while the filter list is emptied and refilled, then
			// resumed below.
			setRenderMode(RENDERMODE_WHEN_DIRTY);
		}
		mFilters.clear();
		mRender.clearFilters();
		addFilter(filter);
        if (mType == TYPE_SURFACE) {
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        }else{
			requestRender();
		}
	}
	
	/**
	 * 
	 * @param filter 要渲染的滤镜
	 * @throws Exception
	 */
	public void addFilter(final OpenGLFilter filter) throws Exception{
		if (mFilterAddedListener != null) {
			mFilterAddedListener.onFilterAddStart(filter);
		}
		mFilters.add(filter);
		// The model is added to mFilters first and the render filter second, so index i in
		// mFilters matches filter i in the renderer.
		addOpenGLFitler(filter);
		requestRender();
		
	}
	
	private void addOpenGLFitler(final OpenGLFilter openGLFilter) throws Exception{
		RenderFilterInf filter = openGLFilter.getRenderFilter(getContext());
		if (mFilterAddedListener != null) {
			mRender.addFilter(filter,new RCOpenGLRenderer.OnFilterAddedListener() {
				
				@Override
				public void onFilterAdded() {
					// The renderer's callback is moved onto the view's Handler before the listener
					// runs, and the listener receives the model rather than the render filter.
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							mFilterAddedListener.onFilterAdded(openGLFilter);
						}
					});
				}
			});
		}else
			mRender.addFilter(filter);
	}
	
	/**
	 * 当前滤镜类型下，设置滤镜的透明度
	 * @param progress 透明度
	 */
	public void setFilterProgress(int progress){
		// Applies to the first filter only, so at least one filter must have been added or get(0)
		// throws.
		OpenGLFilter filter = mFilters.get(0);
		filter.setFilterProgress(progress);
		mRender.setFilterProgress(filter.getRealProgress());
		requestRender();

	}
	
	/**
	 * 设置指定滤镜透明度
	 * @param filterPosition 滤镜位置
	 * @param progress
	 */
	public void setFilterProgress(final int filterPosition,float progress){
		// Passes the value straight to the renderer, without clamping and without updating the
		// filter model.
		mRender.setFilterProgress(filterPosition, progress);
		requestRender();
	}
	
	/**
	 * 使用完毕后释放资源
	 */
	public void release(){
		if(mRender != null){
			mRender.destroy();
			requestRender();
		}
		mFilters.clear();
	}

	
	public Bitmap applyBitmapWithFilter(Bitmap bitmap){
		return bitmap;
	}
	

	
	public void setOnFramePreparedListener(OnFramePreparedListener onFramePreparedListener) {
		this.mFramePreparedListener = onFramePreparedListener;
		// The listener is stored either way, so a surface renderer created later receives it in
		// setRCSurfaceTexture.
		if (mRender != null && mType == TYPE_SURFACE) {
			((RCOpenGLSurfaceTextureRenderer)mRender).setOnFramePreparedListener(mFramePreparedListener);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		super.onLayout(changed, l, t, r, b);
	}
	
	public void setRCSurfaceTexture(RCSurfaceTextureInterface surface,int angle) throws IOException{
		mType = TYPE_SURFACE;
		// The first call builds the surface renderer. Later calls keep it and only swap its
		// texture source.
		if(mRender == null){
			RCOpenGLSurfaceTextureRenderer render =new RCSurfaceTextureFilterRender(surface);
			render.setOnFramePreparedListener(mFramePreparedListener);
			if (!isCropRectEmpty())
				render.setCropRect(cropRect);
			setRCOpenglRenderer(render);
			if (mIsNeedInitSurface) {
			  initSurfaceHand();
			}
			setRenderMode(RENDERMODE_CONTINUOUSLY);
		}else{
			RCOpenGLSurfaceTextureRenderer render = (RCOpenGLSurfaceTextureRenderer) mRender;
			render.setSurfaceTextureObject(surface);
		}
		// The angle is negated before it is handed to the renderer, in the same way as the
		// rotation in FilterImageView.
		mRender.setAngle(-angle);
		requestRender();
	}
	
	public void setCropRectF(RectF rectF){
		cropRect.set(rectF);
		if (mRender != null) {
			mRender.setCropRect(rectF);
		}
	}
	
	private boolean isCropRectEmpty(){
		// Empty here means all four edges are exactly 0. RectF(10,10,10,10) has no area but still
		// counts as set.
		return cropRect.left == 0 && cropRect.top == 0 && cropRect.right == 0 && cropRect.bottom == 0;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if(mRender != null){
			// GLSurfaceView's surface callbacks need the GL thread that setRenderer starts, so
			// they are forwarded only once a renderer exists.
			super.surfaceChanged(holder, format, w, h);
		}else{
			mIsNeedInitSurface = true;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mRender != null) {
			super.surfaceCreated(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mRender != null) {
			super.surfaceDestroyed(holder);
		}
	}
	
	/**
	 * 获取当前显示的图像
	 * @param listener
	 */
	public void getBitmap(RCSurfaceTextureFilterRender.OnBitmapCapturedListener listener){
		// The capture runs after the next draw. requestRender makes sure that draw happens in
		// on-demand mode.
		mRender.addTaskRunAfterDraw(new RCSurfaceTextureFilterRender.CaptureBitmapTask(mRender, listener));
		requestRender();
	}
	
	public void setOnFilterAddedListener(OnFilterAddedListener listener){
		mFilterAddedListener = listener;
	}

	public void setBitmap(Bitmap bitmap){
		mType = TYPE_IMAGE;
		if(mRender == null){
			setRCOpenglRenderer(new RCTextureFilterRender());
			if (mIsNeedInitSurface) {
			  initSurfaceHand();
			}
			setRenderMode(RENDERMODE_WHEN_DIRTY);
		}
		((RCTextureFilterRender)mRender).setBitmap(bitmap);
		requestRender();
	}
	private void initSurfaceHand() {
		surfaceCreated((SurfaceHolder) null);
		// Replays the deferred surface callbacks with the view's measured size, because the real
		// ones were skipped before the renderer existed.
		surfaceChanged(null, 0, getMeasuredWidth(), getMeasuredHeight());
		mIsNeedInitSurface = false;
	}
	public void setOnErrorListener(RCOpenGLRenderer.OnErrorListener listener){
		mErrorListener = listener;
	}
	
	private void setRCOpenglRenderer(RCOpenGLRenderer render){
		// setRenderer runs before mRender is assigned. The surface callbacks check mRender, so
		// they start forwarding only after this step.
		setRenderer(render);
		mRender = render;
		mRender.setOnErrorListener(this);
	}
	

	@Override
	public void onError(final int errorCode) {
		// The error is posted to the view's thread before the listener is called, and it is
		// dropped if no listener is set.
		post(new Runnable() {
			@Override
			public void run() {
				if(mErrorListener != null){
					mErrorListener.onError(errorCode);
				}
			}
		});
	}
	
}
