/*
 * Abstract base for composite filters that reports no single progress value; subclasses must read
 * and set progress per position through the two abstract methods.
 */
package com.nordetix.filter.opengl;

public abstract class OpenGLFilterGroup extends OpenGLFilter {

	private static final long serialVersionUID = 1L;
	

	public OpenGLFilterGroup() {
		super(-1, false,null);
	}

	@Override
	public boolean isFilterProgressAble() {
		return false;
	}
	
	public boolean isLomoEnable()
	{
		return false;
	}
	
	public void setLomo(boolean enable){}
	public abstract float getRealProgress(int position);
	public abstract void setFilterProgress(int position, int pogress);
}
