package com.nordetix.filter.opengl.renderer;

import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import com.nordetix.filter.opengl.filter.RenderFilterInf;

/** The renderer of an OpenGLImageView: draws a picture through the filters added to it. */
public interface RCOpenGLRenderer extends GLSurfaceView.Renderer {

	interface OnFilterAddedListener {
		/** Called on the GL thread once the filter is initialised. */
		void onFilterAdded();
	}

	interface OnErrorListener {
		void onError(int errorCode);
	}

	void addFilter(RenderFilterInf filter);

	void addFilter(RenderFilterInf filter, OnFilterAddedListener listener);

	void clearFilters();

	void destroy();

	void addTaskRunOnDraw(Runnable runnable);

	void addTaskRunAfterDraw(Runnable runnable);

	/** Turns the picture by angle degrees. */
	void setAngle(float angle);

	/** The part of the picture shown, 0..1 of its width and height. */
	void setCropRect(RectF rect);

	/** Strength of the first filter added. */
	void setFilterProgress(float progress);

	/** Strength of the filter at filterIndex in the first filter added, when that is a group. */
	void setFilterProgress(int filterIndex, float progress);

	int getWidth();

	int getHeight();

	void setOnErrorListener(OnErrorListener listener);
}
