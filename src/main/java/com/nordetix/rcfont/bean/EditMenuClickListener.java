package com.nordetix.rcfont.bean;

public interface EditMenuClickListener {
	// 打开相册
	void onOpenAlbum();
	// 打开相机
	void onOpenCamera();
	// 下载更多素材
	void onDownloadMore();

	/**
	 * 传递用户的文字
	 * @param value 用户输入的文字
	 */
	void onAddText(String value);

	/**
	 * 弹出关于图片编辑的菜单栏
	 */
	void onPopImgMenu();

	/**
	 * 弹出关于文字编辑的菜单栏
	 */
	void onPopTextMenu();
}
