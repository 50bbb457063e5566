/*
 * Older analytics reporters built the same way as EventUtil: each nested class has one fixed event
 * id and puts the layout manager's event name and an underscore before every label before sending
 * it to MobclickAgent.
 */
package com.nordetix.layoutlib.utils;

import android.content.Context;

import com.nordetix.layoutlib.LAYOUT;
import com.umeng.analytics.MobclickAgent;

public class EventUtilOld {
	/** CATEGORY CLICK 进入目录 */
	public static class PIPCategory{
		private static final String EVENT_NAME = "LayputCategory";
		
		private static void onEvent(Context context, String value){
			MobclickAgent.onEvent(context, EVENT_NAME, LAYOUT.getLayoutManager(context).getEventName() + "_" + value);
		}
		//选择目录时
		public static void Category(Context context, int type){
			// For type 2 under event name "p", the label is "p_Category_2". The preview and
			// download methods below add their own words before the number.
			onEvent(context, "Category_" + type);
		}
		//目录预览时
		public static void Category_preview(Context context, int type){
			onEvent(context, "Category_preview_" + type);
		}
		//目录预览下载时
		public static void Category_preview_download(Context context, int type){
			onEvent(context, "Category_preview_download_" + type);
		}
	}
	/** 进入配图 */
	public static class PIPInside{
		private static final String EVENT_NAME = "LayputInside";
		
		private static void onEvent(Context context, String value){
			MobclickAgent.onEvent(context, EVENT_NAME, LAYOUT.getLayoutManager(context).getEventName() + "_" + value);
		}
		//图片高清、低清
		public static void C_resolution(Context context, String type){
			// No underscore is put between the fixed word and the caller's text, so type "x" under
			// event name "p" is sent as "p_C_resolutionx".
			onEvent(context, "C_resolution" + type);
		}
			
	}
	

	/** 保存操作 */
	public static class PIPEdit{
		private static final String EVENT_NAME = "PIPEdit";
		
		private static void onEvent(Context context, String value){
			MobclickAgent.onEvent(context, EVENT_NAME,LAYOUT.getLayoutManager(context).getEventName() + "_" + value);
		}
		//编辑结束保存时
		public static void save(Context context){
			// The label is always the fixed word "save" after the layout prefix.
			onEvent(context, "save");
		}
	}
	
}
