/*
 * Central constants for the app's ad integration. It holds coin rewards, per-placement ad unit
 * keys for AdMob and Facebook, Smaato, Heyzap and ad-space identifiers, timeout values and
 * full-screen show switches. It also defines integer codes for ad kinds and the screens that
 * trigger them. Back-press codes run from 100 and share-side codes from 200, mirroring BACKAD = 1
 * and SHAREAD = 2. Within each group the values are distinct, so a code names exactly one trigger
 * point. Everything is final except the show switches.
 */
package com.nordetix.adnew;

public class Constant {
	/**
	 * Coins granted per ad view, half the rewarded amount below.
	 */
	public static final int AD_COINS = 25;
	/**
	 * Coins granted for a rewarded ad.
	 */
	public static final int REWARDED_COINS = 50;

	/***************************Admob Key**********************************/

	/*************Home Interstitial*************/
	public static final String ADMOB_KEY_HOME_INTERSTITIAL = "YOUR_ADMOB_HOME_INTERSTITIAL_ID";

	/*************Share Interstitial*************/
	public static final String ADMOB_KEY_SHARE_INTERSTITIAL = "";

	/*************Back Interstitial*************/
	public static final String ADMOB_KEY_BACK_INTERSTITIAL = "YOUR_ADMOB_BACK_INTERSTITIAL_ID";

	/*************Low Interstitial*************/
	public static final String ADMOB_KEY_LOW_INTERSTITIAL = "YOUR_ADMOB_LOW_INTERSTITIAL_ID";

	/*************Mid Interstitial*************/
	public static final String ADMOB_KEY_MID_INTERSTITIAL = "YOUR_ADMOB_MID_INTERSTITIAL_ID";

	/*************High Interstitial*************/
	public static final String ADMOB_KEY_HIGH_INTERSTITIAL = "YOUR_ADMOB_HIGH_INTERSTITIAL_ID";

	/*************Super High Interstitial*************/
	public static final String ADMOB_KEY_SUPER_HIGH_INTERSTITIAL = "YOUR_ADMOB_SUPER_HIGH_INTERSTITIAL_ID";

	/*************Very High Interstitial*************/
	public static final String ADMOB_KEY_VERY_HIGH_INTERSTITIAL = "YOUR_ADMOB_VERY_HIGH_INTERSTITIAL_ID";

	/*************Native*************/
	public static final String HOME_ADMOB_NATIVEAD_KEY = "YOUR_ADMOB_HOME_NATIVE_ID";
	/**
	 * Native ad unit key for the share screen, the counterpart of the home one above.
	 */
	public static final String SHARE_ADMOB_NATIVEAD_KEY = "YOUR_ADMOB_SHARE_NATIVE_ID";


	/***************************Facebook Key**********************************/

	/*************Home Interstitial*************/
	public static final String FACEBOOK_KEY_HOME_INTERSTITIAL = "YOUR_FACEBOOK_HOME_INTERSTITIAL_ID";

	/*************Other Interstitial*************/
	public static final String FACEBOOK_KEY_EDIT_INTERSTITIAL = "YOUR_FACEBOOK_EDIT_INTERSTITIAL_ID";
	/**
	 * Facebook interstitial key for back presses, separate from the edit-screen key.
	 */
	public static final String FACEBOOK_KEY_BACK_INTERSTITIAL = "YOUR_FACEBOOK_BACK_INTERSTITIAL_ID";

	/*************Native*************/
	public static final String HOME_FACEBOOK_NATIVEAD_KEY = "YOUR_FACEBOOK_HOME_NATIVE_ID";
	/**
	 * Facebook native ad keys, one each for the share and home placements plus a quit placement
	 * below.
	 */
	public static final String SHARE_FACEBOOK_NATIVEAD_KEY = "YOUR_FACEBOOK_SHARE_NATIVE_ID";
	/**
	 * Facebook native key for the quit placement.
	 */
	public static final String QUIT_FACEBOOK_NATIVEAD_KEY = "YOUR_FACEBOOK_QUIT_NATIVE_ID";

	/***************************Smaato Key**********************************/
	public static final long SMAATO_PUBLISHERID = 1100024414;
	/***************************Heyzap Key**********************************/
	public static final String HEYZAP_PUBLISHERID = "YOUR_HEYZAP_PUBLISHER_ID";
	/***************************Ad Space**********************************/
	public static final long ADSPACEID = 130168379;

	/****************************TimeOut*********************************/
	public static final long ADMOBNOFLOOR_AUTO_TIMEOUT = 5500;
	/**
	 * Alternative AdMob timeout, 500 below the first. The reading code decides which applies and
	 * in what unit.
	 */
	public static final long ADMOBNOFLOOR_AUTO_TIMEOUT1 = 5000;
	/**
	 * General ad timeout, equal to the second AdMob value.
	 */
	public static final long AD_TIMEOUT= 5000;


	/****************************FullScreenSwitch*********************************/
	public static boolean homeHeyzapFullScreenShow = true;//Heyzap全屏广告
	/**
	 * Public, static and not final, so any class can switch these placements on or off at runtime
	 * for the whole process.
	 */
	public static boolean homeFullScreenShow = true;
	public static boolean facebookHomeFullScreenShow = true;//Facebook全屏广告
	/**
	 * Facebook full-screen ads on other screens start disabled.
	 */
	public static boolean facebookOtherFullScreenShow = false;
	/**
	 * Smaato full-screen ads on other screens also start disabled.
	 */
	public static boolean smaatoOtherFullScreenShow = false;

	//首页No.1插屏type
	public static final int HOMEAD = 0;
	//返回键插屏type
	public static final int BACKAD = 1;
	//Share界面插屏type
	public static final int SHAREAD = 2;
	/**
	 * Shown-video session count limit.
	 */
	public static final int VIDEO_SESSION_COUNT = 999;

	//编辑到首页
	public static final int BACKAD_EDIT_TO_HOME = 100;
	//分享界面到首页
	public static final int BACKAD_SHARE_TO_HOME = 102;
	//分享界面到编辑界面
	public static final int BACKAD_SHARE_TO_EDIT = 101;
	//自定义相框预览返回
	public static final int BACKAD_PREVIEWBACK = 103;
	//自定义相框界面返回
	public static final int BACKAD_CATEGORY_BACK = 104;
	//头像相框选择界面返回
	public static final int BACKAD_TEMPLATE_BACK = 105;
	//照片编辑界面返回
	public static final int BACKAD_PHOTO_BACK = 106;
	//编辑界面返回
	public static final int BACKAD_EDIT_BACK = 107;
	//预览返回
	public static final int BACKAD_PREVIEW_BACK = 108;
	//头像相框选择界面返回
	public static final int BACKAD_SELECT_CATEGORY_BACK = 109;
	//头像相框选择界面返回
	public static final int BACKAD_SELECTED_CATEGORY_BACK = 110;
	//照片编辑界面返回
	public static final int BACKAD_PHOTO_EDITOR_BACK = 111;
	//相册图片返回
	public static final int BACKAD_SELECT_GALLERY_BACK = 112;
	//字体商店返回
	public static final int BACKAD_FONT_STORE_BACK = 113;
	//字体预览返回
	public static final int BACKAD_FONT_PREVIEW_BACK = 114;
	//字体下载
	public static final int BACKAD_FONT_DOWNLOAD = 115;
	//字体返回
	public static final int BACKAD_FONT_BACK = 116;
	//裁剪返回
	public static final int BACKAD_CROP_BACK = 117;
	//相册返回
	public static final int BACKAD_CHOOSE_ALBUM_BACK = 118;
	//BestMe返回广告
	public static final int BACKAD_BESTME_BACK = 119;
	//模板返回广告
	public static final int BACKAD_SELECT_TEMPLAGE_BACK = 120;
	//素材商店返回
	public static final int BACKAD_MATERIAL_STORE_BACK = 121;
	//素材预览返回
	public static final int BACKAD_MATERIAL_PREVIEW_BACK = 122;
	//滤镜商店返回
	public static final int BACKAD_FILTER_STORE_BACK = 123;
	//滤镜预览返回
	public static final int BACKAD_FILTER_PREVIEW_BACK = 124;

	//编辑界面点击分享
	public static final int SHAREAD_EDIT_TO_SHARE = 200;

	//分享界面点击保存
	public static final int SHAREAD_SAVE = 201;
	//分享界面点击解锁
	public static final int SHAREAD_UNLOCK = 202;
	//点击模板下载
	public static final int SHAREAD_TEMPLATE_DOWNLOAD = 203;
	//编辑保存界面点击分享
	public static final int SHAREAD_EDIT_SAVE = 204;

	//首页头像相框界面广告
	public static final int SHAREAD_ENTER_CATEGORY = 205;
	//自定义相框下载广告
	public static final int SHAREAD_TEMPLATE_MATERIAL_DOWNLOAD = 206;

	//滤镜下载广告
	public static final int SHAREAD_FILTER_DOWNLOAD = 207;

	//头像相框（下载模板上的字体）广告
	public static final int SHAREAD_TEMPLATE_FONT_DOWNLOAD = 208;

	/**
	 * Click codes for Heyzap "get more" and unlock actions, kept apart from the 0-2 ad type codes.
	 */
	public static final int CLICK_HEYZAP_GETMORE = 5;
	public static final int CLICK_HEYZAP_UNCLOCK = 6;

	/**
	 * Counter ceiling. Its value equals CLICK_HEYZAP_GETMORE, but the two are unrelated.
	 */
	public static final int MAX_COUNTER = 5;

	//激励视频
	public static final int COINS_TYPE_REWARDED_VIDEO = 1;
	//首页全屏广告
	public static final int COINS_TYPE_FULLSRCEEN = 2;


}
