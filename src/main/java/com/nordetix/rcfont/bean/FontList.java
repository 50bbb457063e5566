/*
 * Pairs a font list with a flag saying whether the display shows the newest-fonts row; the list
 * object passed in is kept as is, so later edits to it show through getList.
 */
package com.nordetix.rcfont.bean;

import java.util.ArrayList;

/** 
 * @Description
 * 该类用于解决字体在显示的时候是否需要将最新的那一栏显示出来
 **/
public class FontList {
	private ArrayList<FontBean> mList;
	private boolean showNew;

	public FontList(ArrayList<FontBean> list, boolean showNew) {
		this.mList = list;
		this.showNew = showNew;
	}

	public ArrayList<FontBean> getList() {
		return mList;
	}

	public void setList(ArrayList<FontBean> mList) {
		this.mList = mList;
	}

	public boolean isShowNew() {
		return showNew;
	}

	public void setShowNew(boolean showNew) {
		this.showNew = showNew;
	}

}
