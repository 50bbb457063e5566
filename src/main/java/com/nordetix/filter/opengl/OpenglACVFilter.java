/*
 * Holds a tone-curve (ACV) filter's raw file bytes in memory and creates a new ACVFilter from them
 * each time a renderable filter is requested. Both constructors fill the byte cache before
 * returning, so getOpenGLFilter can run any number of times without touching the source again. Two
 * instances are equal when their names match.
 */
package com.nordetix.filter.opengl;

import android.content.Context;

import com.nordetix.filter.opengl.filter.ACVFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class OpenglACVFilter extends OpenGLFilter{

	private static final long serialVersionUID = 1L;
	private byte[] acvData;
	private String mName;
	public OpenglACVFilter(String acv,InputStream is) throws IOException {
		super(-101, false);
		mName = acv;
		cacheAcvData(is);
	}
	
	/**
	 * Copies the stream to its end in 1024-byte chunks, so a 2500-byte input arrives as 1024, 1024
	 * and 452. It does not close the stream it is given.
	 */
	private void cacheAcvData(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int len;
		byte[] buffer = new byte[1024];
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		bos.flush();
		bos.close();
		acvData = bos.toByteArray();
	}
	
	public OpenglACVFilter(String acvPath) throws IOException {
		super(-101, false);
		File acvFile = new File(acvPath);
		// Only the file name is kept, so two files with the same name in different folders count
		// as equal.
		mName = acvFile.getName();
		InputStream acvStream = new FileInputStream(acvFile);
		try {
			cacheAcvData(acvStream);
		} finally {
			acvStream.close();
		}
	}
	
	public String getName() {
		return mName;
	}

	@Override
	public RenderFilterInf getOpenGLFilter(Context context) throws Exception {
		ACVFilter filter = new ACVFilter();
		// A new stream over the cached bytes each time means each filter parses the curve data
		// from the start.
		filter.setFromCurveFileInputStream(new ByteArrayInputStream(acvData));
		return filter;
	}

	@Override
	public boolean isFilterProgressAble() {
		return true;
	}

	@Override
	public boolean isLomoEnable() {
		return false;
	}

	@Override
	public void setLomo(boolean lomo) {
		
	}

	@Override
	public boolean equals(Object o) {
		// Equality uses only the name, matching hashCode below.
		return o != null && o instanceof OpenglACVFilter && ((OpenglACVFilter)o).getName().equals(mName);
	}

	@Override
	public int hashCode() {
		return mName.hashCode();
	}

}
