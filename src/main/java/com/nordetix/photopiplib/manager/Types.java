/*
 * String keys that each layer's getType returns to identify its kind.
 */
package com.nordetix.photopiplib.manager;

public class Types {
	
	/*背景图类型*/
	public static String OPERATETYPE1 = "type1";
	/*画中画类型*/
	public static String OPERATETYPE2 = "type2";
	/*前景图*/
	public static String OPERATETYPE3 = "type3";
	/*背景模糊类型*/
	public static String OPERATETYPE4 = "type4";
}
