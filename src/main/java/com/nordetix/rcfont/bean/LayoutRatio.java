/*
 * Keeps a width:height ratio and a longest-side limit MAX_SIZE chosen from the VM's maximum heap.
 */
package com.nordetix.rcfont.bean;

import android.content.Context;

public class LayoutRatio {

	private int w;
	// 根据可用堆内存选择图片的最大边长
	public int MAX_SIZE;
	private int h;
	float ratioValue = 0;

	public LayoutRatio(Context mContext, int width, int height) {
		init();
		w = width;
		h = height;
		ratioValue = (float) width / height;

	}

	private void init() {
		// Heap in MB: above 64 gives 1080, 48 to 64 gives 800, 33 to 47 gives 640, and anything
		// lower gives 480.
		int heapSize = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;
		if(heapSize > 64){
		MAX_SIZE = 1080;
		} else if (heapSize >= 48) {
		MAX_SIZE = 800;
		} else if(heapSize > 32){
		MAX_SIZE = 640;
		} else{
		MAX_SIZE = 480;
		}
	}

	public float ratioValue() {
		return ratioValue;
	}

	public String getString() {
		return (w + ":" + h);
	}

	public int getHeight() {
		return h;
	}

	public int getWidth() {
		return w;
	}

	public int getRealWidth() {
		// For 3:4 with MAX_SIZE 1080, height is 1080 and width is (int)(1080 × 0.75) = 810.
		return w >= h ? MAX_SIZE : (int) ((float) MAX_SIZE * ratioValue());
	}

	public int getRealHeight() {
		return h >= w ? MAX_SIZE : (int) ((float) MAX_SIZE / ratioValue());
	}

}
