package com.nordetix.filter.opengl.filter;

import android.graphics.Bitmap;

/**
 * A lookup filter whose shader reads a 512 x 512 lookup table (8 x 8 tiles of 64 x 64) from inputImageTexture2.
 * A table of another size (e.g. a drawable scaled for the screen density) is scaled back to 512 x 512.
 */
public class RetricaLookupFilter extends FreedomFilter {

	private static final int LOOKUP_SIZE = 512;

	public RetricaLookupFilter(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
	}

	@Override
	public void setTexture(String[] samplerNames, Bitmap[] bitmaps) {
		Bitmap[] lookups = bitmaps.clone();
		for (int i = 0; i < lookups.length; i++) {
			Bitmap lookup = lookups[i];
			if (lookup != null && (lookup.getWidth() != LOOKUP_SIZE || lookup.getHeight() != LOOKUP_SIZE)) {
				lookups[i] = Bitmap.createScaledBitmap(lookup, LOOKUP_SIZE, LOOKUP_SIZE, true);
			}
		}
		super.setTexture(samplerNames, lookups);
	}
}
