/*
 * A freedom filter whose config comes from a bundled raw resource looked up by name, and whose
 * only texture is a lookup bitmap supplied through setLookup.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.graphics.Bitmap;

import com.nordetix.filter.opengl.filter.AbsOpenGLImageFilter;
import com.nordetix.filter.opengl.filter.FreedomFilter;
import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.io.IOException;

import org.json.JSONException;

public class OpenGLLookupFilter extends OpenGLFreedomFilter {

	private static final long serialVersionUID = 1L;

	private Bitmap mLookup;

	public OpenGLLookupFilter(Context c) throws JSONException, IOException {
		this(c,null);
	}
	
	public OpenGLLookupFilter(Context c,FilterOptions opts) throws JSONException, IOException {
		super(-1, false,opts);
		int resourceId = c.getResources().getIdentifier(
				"com_nordetix_lookup_filter_config", "raw",
				c.getPackageName());
		String configStr = OpenGLUtils.loadRawSource(c, resourceId);
		setConfig(c,configStr);
	}

	public void setLookup(Bitmap lookup) {
		this.mLookup = lookup;
	}

	@Override
	public AbsOpenGLImageFilter getOpenGLFilter(Context context)
			throws Exception {
		// Overrides the parent, so argument and texture entries from the config are not applied.
		// Only mLookup is bound, so setLookup must be called before the filter is built.
		FreedomFilter result = createFilter(context);
		result.setTexture(new String[] { "inputImageTexture2" },
				new Bitmap[] { mLookup });
		return result;
	}
}
