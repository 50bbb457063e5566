/*
 * Exposes a filter group API by forwarding calls to one FilterGroup that a subclass builds in
 * createFilterGroup. A subclass must call initialise before any delegating method is used, because
 * each one dereferences the group field and throws a NullPointerException while it is still null.
 * This holds for lifecycle calls such as init, onDraw and destroy as well as for the setters and
 * getters.
 */
package com.nordetix.filter.opengl.filter;

import android.annotation.SuppressLint;

import com.nordetix.filter.opengl.bean.TextureMapping;

import java.nio.FloatBuffer;
import java.util.Collection;
import java.util.List;

@SuppressLint("WrongCall")
public abstract class AbsOpenGLImageFilterGroup implements RenderFilterGroupInf{
	/**
	 * Assigned only by initialise and null until then; every delegating method depends on it.
	 */
	private FilterGroup mFilterGroup;

	/**
	 * Final, so subclasses cannot change how the group is obtained. Each call asks the factory
	 * again and replaces the current group.
	 */
	protected final void initialise() {
		mFilterGroup = createFilterGroup();
	}
	
	public void destroy() {
		mFilterGroup.destroy();
	}

	public void init() {
		mFilterGroup.init();
	}

	public void onDraw(int textureId, FloatBuffer cubeBuffer,
                       FloatBuffer textureBuffer
	) {
		mFilterGroup.onDraw(textureId, cubeBuffer, textureBuffer);
	}

	public void onDraw(int textureId) {
		mFilterGroup.onDraw(textureId);
	}


	public void onViewChange(int width, int height) {
		mFilterGroup.onViewChange(width, height);
	}

	public void onInited() {
		mFilterGroup.onInited();
	}

	public void setSpecIntensity(float intensity) {
		mFilterGroup.setSpecIntensity(intensity);
	}

	public void setTextureAngle(int angle) {
		mFilterGroup.setTextureAngle(angle);
	}

	public void onTextureSizeChange(int width, int height) {
		mFilterGroup.onTextureSizeChange(width, height);
	}

	public void setSourceTexture(int sourceTexture) {
		mFilterGroup.setSourceTexture(sourceTexture);
	}

	public int getSourceTexture() {
		return mFilterGroup.getSourceTexture();
	}

	public void addVertextAndTextureCoordinate(TextureMapping textureMapping) {
		mFilterGroup.addVertextAndTextureCoordinate(textureMapping);
	}

	public void setSpecIntensity(int index, float intensity) {
		mFilterGroup.setSpecIntensity(index, intensity);
	}

	public int getFilterCount() {
		return mFilterGroup.getFilterCount();
	}

	public List<RenderFilterInf> getFilters() {
		return mFilterGroup.getFilters();
	}

	public boolean isInited() {
		return mFilterGroup.isInited();
	}
	
	public void setDeviceOrientation(int deviceOrientation){
		mFilterGroup.setDeviceOrientation(deviceOrientation);
	}

	@Override
	public void setMirrorVertical(boolean isVerticalMirror) {
		mFilterGroup.setMirrorVertical(isVerticalMirror);
	}

	@Override
	public void addVertextAndTextureCoordinate(Collection<TextureMapping> textureMapping) {
		mFilterGroup.addVertextAndTextureCoordinate(textureMapping);
	}

	/**
	 * Factory hook called only from initialise; the group it returns receives the forwarded calls.
	 */
	protected abstract FilterGroup createFilterGroup();
	@Override
	public void setBoarder(float[] lineVertex) {
		
	}
	
	@Override
	public void setBoarderEnable(boolean isEnable) {
		
	}
}
