/*
 * Replaces the shader with a RetricaLookupFilter built from fixed raw resources instead of the
 * base class shader sources. It binds a bundled lookup image as the inputImageTexture2 texture.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nordetix.filter.opengl.filter.FreedomFilter;
import com.nordetix.filter.opengl.filter.RetricaLookupFilter;
import com.nordetix.filter.opengl.utils.OpenGLUtils;

/** 瑞翠卡滤镜 **/
public class OpenGLRetricaFilter extends OpenGLFreedomFilter {

	private static final long serialVersionUID = 1L;

	public OpenGLRetricaFilter(int filterIndex, boolean isDownload,
			FilterOptions opts) {
		super(filterIndex, isDownload, opts);
	}

	@Override
	protected FreedomFilter createFilter(Context context)
			throws Resources.NotFoundException, Exception {
		FreedomFilter result = new RetricaLookupFilter(OpenGLUtils.loadRawSource(context,
				R.raw.retrica_lookup_vertext), OpenGLUtils.loadRawSource(
				context, R.raw.retrica_lookup_fragment_filter));
		// The drawable is decoded again on every call, so each built filter gets its own bitmap.
		result.setTexture(new String[] { "inputImageTexture2" },
				new Bitmap[] { BitmapFactory.decodeResource(
						context.getResources(), R.drawable.lookup_wi_classic) });
		return result;
	}

}
