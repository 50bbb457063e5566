/*
 * Finds a generated resource id by reflection, reading the static int field of the nested R class.
 */
package com.nordetix.mirrorgrid.mirror.util;

public class CommonUtil {

	/**
	 * 按名字取资源id：packageName.R.type.name，没有时返回0
	 */
	public static int getCompentID(String packageName, String type, String name) {
		try {
			// R$type is the binary name of the nested class, for example R$drawable.
			return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
