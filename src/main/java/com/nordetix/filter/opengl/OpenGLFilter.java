/*
 * Turns a generic filter into a GPU image filter: onConfig reads vertex and fragment shader names
 * from JSON, and the getters load those sources from raw resources, optionally through the
 * options' decoder, caching them in a static map. getRenderFilter asks the subclass for a render
 * filter, then applies intensity, coordinate mappings and the border. doFilter renders the source
 * into an offscreen PixelBuffer and reads a bitmap back. The filterBitmap overloads wrap this and
 * return the source bitmap when rendering throws or yields null. onConfig must run before shader
 * sources are requested, since the paths come only from it.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;

import com.nordetix.filter.opengl.bean.TextureMapping;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.filter.ShaderDecoder;
import com.nordetix.filter.opengl.renderer.RCEGLFilterRender;
import com.nordetix.filter.opengl.utils.OpenGLUtils;
import com.nordetix.filter.opengl.utils.PixelBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OpenGLFilter extends Filter {
	private static final long serialVersionUID = 1L;
	/**
	 * Keyed by shader resource name and shared by every instance and subclass; only non-empty
	 * sources are stored, so an empty load is retried on the next request.
	 */
	protected static Map<String, String> mShaderSourceCache = new HashMap<String, String>();
	private String fragmentShaderPath;
	private String vertextShaderPath;
	private boolean isDownload;
	/**
	 * Mappings are only appended here, never cleared, and each render filter built by
	 * getRenderFilter receives all of them.
	 */
	private List<TextureMapping> mMappings = new ArrayList<TextureMapping>();
	/**
	 * When non-null, every render filter built afterwards gets the border enabled and set.
	 */
	private float[] mBoarder;
	private FilterOptions mOpts;
	private String mFragmentShaderSourcePath;


	public OpenGLFilter(int filterIndex, boolean isDownload, FilterOptions opts) {
		super(filterIndex, opts);
		this.isDownload = isDownload;
		this.mOpts = opts;
	}

	public OpenGLFilter(int filterIndex, boolean isDownload) {
		this(filterIndex, isDownload, null);

	}
	
	public void setBoarder(float[] boarder)
	{
		mBoarder = boarder;
	}
	
	/**
	 * The subclass builds the filter first; intensity is applied only for progress-able filters,
	 * and mappings only when at least one was added.
	 */
	public RenderFilterInf getRenderFilter(Context context) throws Exception {
		RenderFilterInf filter = getOpenGLFilter(context);
		if (isFilterProgressAble()) {
			filter.setSpecIntensity(getRealProgress());
		}
		if(!mMappings.isEmpty())
		{
			filter.addVertextAndTextureCoordinate(mMappings);
		}
		if(mBoarder != null)
		{
			filter.setBoarderEnable(true);
			filter.setBoarder(mBoarder);
		}
		return filter;
	}

	protected abstract RenderFilterInf getOpenGLFilter(Context context)
			throws Exception;

	protected String getFragmentShaderSource(Context context)
			throws Resources.NotFoundException, Exception {
		return getShader(context, fragmentShaderPath);
	}

	protected String getVertextShaderSource(Context context)
			throws Resources.NotFoundException, Exception {
		return getShader(context, vertextShaderPath);
	}

	/**
	 * Checks the cache first; on a miss, both branches load the packaged raw resource.
	 */
	private String getShader(Context context, String shaderPath) throws Resources.NotFoundException, Exception {
		String src = mShaderSourceCache.get(shaderPath);
		if (TextUtils.isEmpty(src)) {
			if (!isDownload) {
				src = loadPackagedShader(context, shaderPath);
			} else {
				src = loadPackagedShader(context, shaderPath);
			}
			if (!TextUtils.isEmpty(src)) {
				mShaderSourceCache.put(shaderPath, src);
			}
		}
		return src;
	}

	private String loadPackagedShader(Context context, String shaderPath) throws Resources.NotFoundException, Exception {
		String src = null;
		// getIdentifier returns 0 for an unknown name, so the later openRawResource or load throws
		// Resources.NotFoundException.
		int fragShaderIdentifier = context.getResources().getIdentifier(
				shaderPath, "raw", context.getPackageName());
		if (mOpts != null) {
			ShaderDecoder decoder = mOpts.getShaderDecoder();
			if (decoder != null) {
				src = mOpts.getShaderDecoder().decode(context,
						context.getResources().openRawResource(fragShaderIdentifier));
			} else {
				src = loadShaderSourceWithoutDecoder(context, fragShaderIdentifier);
			}
		} else {
			src = loadShaderSourceWithoutDecoder(context, fragShaderIdentifier);
		}
		return src;
	}

	private String loadShaderSourceWithoutDecoder(Context context,
			int fragShaderIdentifier) throws IOException {
		return OpenGLUtils.loadRawSource(context, fragShaderIdentifier);
	}

	public boolean isDownload() {
		return isDownload;
	}

	/**
	 * The path is a file path for downloaded filters, otherwise a decimal resource id string; a
	 * non-numeric string makes parseInt throw NumberFormatException.
	 */
	protected Bitmap getFilterBitmap(Context context, String Path) {
		Bitmap bm = null;
		if (isDownload()) {
			bm = BitmapFactory.decodeFile(Path);
		} else {
			bm = BitmapFactory.decodeResource(context.getResources(),
					Integer.parseInt(Path));
		}
		return bm;
	}

	protected Bitmap doFilter(Context context, RenderFilterInf filter,
			Bitmap bitmap,boolean hasAlpha) {
		// The full unit clip rectangle and zero rotation give an output the same size as the
		// source.
		return doFilter(context, filter, bitmap, 0, 0, new RectF(0, 0, 1, 1),hasAlpha);
	}

	protected Bitmap doFilter(Context context, RenderFilterInf filter,
			Bitmap source, float rotation, float deviceOrientation, RectF clipRectF,boolean hasAlpha) {
		Bitmap dstBitmap = null;
		// The clip rectangle holds fractions of the source: a 1000x800 source with a clip 0.5 wide
		// and 0.25 high gives 500x200.
		int width = Math.round(source.getWidth() * Math.abs(clipRectF.width()));
		int height = Math.round(source.getHeight() * Math.abs(clipRectF.height()));
		float absRotation = Math.abs(rotation);
		// An XOR swap exchanges width and height for quarter turns, so 500x200 rotated 90 becomes
		// 200x500; other angles keep the size.
		if(absRotation == 90 || absRotation == 270)
		{
			width = width^height;
			height = width^height;
			width = width^height;
		}
		PixelBuffer buffer = new PixelBuffer(width, height);
		RCEGLFilterRender render = new RCEGLFilterRender(source, (int)rotation, (int)deviceOrientation, clipRectF);
		render.setFilter(filter);
		buffer.setRenderer(render);
		// Reading the bitmap drives the render with the renderer set above.
		dstBitmap = buffer.getBitmap();
		if(!hasAlpha)
		{
			dstBitmap.setHasAlpha(false);
		}
		// Both GL objects are released once the pixels have been read back.
		render.destroy();
		buffer.destroy();
		return dstBitmap;
	}

	

	/**
	 * getString throws JSONException if either key is absent.
	 */
	@Override
	protected void onConfig(Context context, JSONObject config) throws JSONException {
		vertextShaderPath = config.getString("vertex");
		fragmentShaderPath = config.getString("fragment");
	}

	/**
	 * Any OpenGLFilter, of any subclass, with the same filter index counts as equal, matching
	 * hashCode below.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isSame = false;
		if (o != null) {
			if (o instanceof OpenGLFilter) {
				if (((OpenGLFilter) o).getFilterIndex() == getFilterIndex()) {
					isSame = true;
				} else {
					isSame = false;
				}
			}

		}
		return isSame;
	}

	@Override
	public int hashCode() {
		return getFilterIndex();
	}
	
	/**
	 * Scales the base progress to a fraction, e.g. 75 becomes 0.75.
	 */
	@Override
	public float getRealProgress()
	{
		return super.getRealProgress()/100;
	}

	public void addVertexAndTextureCoordinate(TextureMapping mapping)
	{
		mMappings.add(mapping);
	}
	
	public void addVertexAndTextureCoordinate(Collection<TextureMapping> collection)
	{
		mMappings.addAll(collection);
	}

	@Override
	public Bitmap filterBitmap(Context context, Bitmap bitmapSource, boolean recyleSource) {
		Bitmap bmp = null;
		try {
			bmp = doFilter(context, getRenderFilter(context), bitmapSource, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(bmp == null)
		{
			bmp = bitmapSource;
		}
		return bmp;
	}

	@Override
	public Bitmap filterBitmap(Context context, Bitmap bitmapSource, boolean recyleSource, boolean hasAlpha) {
		Bitmap bmp = null;
		try {
			bmp = doFilter(context, getRenderFilter(context), bitmapSource, hasAlpha);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(bmp == null)
		{
			bmp = bitmapSource;
		}
		return bmp;
	}
	@Override
	public Bitmap filterBitmap(Context context, Bitmap bitmapSource,
			float rotation, RectF clipRectF) {
		return filterBitmap(context, bitmapSource, rotation, 0, clipRectF);
	}

	@Override
	public Bitmap filterBitmap(Context context, Bitmap bitmapSource,
			float rotation, float deviceOrientation, RectF clipRectF) {
		Bitmap bmp = null;
		try {
			// Device orientation is normalised before rendering, e.g. -90 becomes 270.
			bmp = doFilter(context,getRenderFilter(context),bitmapSource,rotation,(deviceOrientation+360)%360,clipRectF,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(bmp == null)
		{
			bmp = bitmapSource;
		}
		return bmp;
	}
}
