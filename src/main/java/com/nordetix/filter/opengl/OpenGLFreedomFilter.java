/*
 * Builds a generic shader filter whose vertex and fragment sources come from the base class, then
 * applies named float arguments and textures read from the JSON config. onConfig fills parallel
 * name/value and name/path arrays. getOpenGLFilter later pushes these into the filter, loading one
 * bitmap per texture path. Subclasses change the shader by overriding createFilter and keep this
 * argument and texture handling.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.nordetix.filter.opengl.filter.AbsOpenGLImageFilter;
import com.nordetix.filter.opengl.filter.FreedomFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenGLFreedomFilter extends OpenGLFilter {

	private static final long serialVersionUID = 1L;
	private String[] mSpecialNames;
	private float[] mSpecialValues;
	private String[] mTextureNames;
	private String[] mTextureBitmapPaths;
	private boolean mIsLomoOpened = false;
	public OpenGLFreedomFilter(int filterIndex, boolean isDownload, FilterOptions opts) {
		super(filterIndex, isDownload, opts);
	}

	@Override
	protected AbsOpenGLImageFilter getOpenGLFilter(Context context)
			throws Exception {
		FreedomFilter filter = createFilter(context);
		// onConfig allocates both arrays together, so they are either both set with equal length
		// or both null.
		if (mSpecialValues != null && mSpecialNames != null) {
			filter.setSpecialArguments(mSpecialNames, mSpecialValues);
		}
		if(mTextureNames != null)
		{
			filter.setTexture(mTextureNames, getTextureBitmaps(context));
		}
		return filter;
	}

	protected FreedomFilter createFilter(Context context) throws Resources.NotFoundException,
			Exception {
		FreedomFilter filter = new FreedomFilter(getVertextShaderSource(context),
				getFragmentShaderSource(context));
		return filter;
	}

	@Override
	public boolean isFilterProgressAble() {
		return true;
	}

	@Override
	protected void onConfig(Context context, JSONObject config)
			throws JSONException {
		super.onConfig(context, config);
		int count = 0;
		if (config.has("argumentConfig")) {
			JSONObject argumentConfig = config.getJSONObject("argumentConfig");
			JSONArray argumentsName = argumentConfig.names();
			if (argumentsName != null) {
				mSpecialNames = new String[argumentsName.length()];
				mSpecialValues = new float[argumentsName.length()];
				// Index i of the name and value arrays always pair up, and key order comes from
				// names(). Example: {"strength": 0.5} gives names [strength] and values [0.5f].
				for (count = 0; count < argumentsName.length(); count++) {
					String argumentName = argumentsName.getString(count);
					double value = argumentConfig.getDouble(argumentName);
					mSpecialNames[count] = argumentName;
					mSpecialValues[count] = (float) value;
				}
			}
		}
		
		if(config.has("textureConfig"))
		{
			JSONObject textureConfig = config.getJSONObject("textureConfig");
			JSONArray textures = textureConfig.names();
			if(textures != null)
			{
				mTextureNames = new String[textures.length()];
				mTextureBitmapPaths = new String[textures.length()];
				for(count = 0;count < textures.length();count++)
				{
					String textureName = textures.getString(count);
					String bitmapPath = textureConfig.getString(textureName);
					mTextureNames[count] = textureName;
					// Downloaded filters keep the path as given. Bundled ones store the drawable
					// id as a decimal string, which is "0" when no drawable matches the name.
					mTextureBitmapPaths[count] = isDownload()?bitmapPath:context.getResources().getIdentifier(bitmapPath, "drawable", context.getPackageName())+"";
				}
			}
		}
	}

	private Bitmap[] getTextureBitmaps(Context context) {
		// One bitmap per configured path, in the same order as mTextureNames.
		Bitmap[] bitmaps = new Bitmap[mTextureBitmapPaths.length];
		for(int i = 0;i < bitmaps.length;i++)
		{
			bitmaps[i] = getFilterBitmap(context, mTextureBitmapPaths[i]);
		}
		return bitmaps;
	}

	@Override
	public boolean isLomoEnable() {
		return true;
	}

	@Override
	public void setLomo(boolean enable) {
		mIsLomoOpened = enable;
	}
}
