/*
 * Callback that receives the camera filter the user selected.
 */
package com.example.nordetix.myapplication.TestDemo;

import com.example.nordetix.myapplication.bean.CameraFilter;

public interface OnFilterSelectedListener {
	
	void onFilterClick(CameraFilter filter);
}
