package com.nordetix.moreapp.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.Window;

import com.nordetix.commenratedialoglib.CommentRateDialogLib;
import com.nordetix.doubleexposurelib.utils.DeviceUtils;

import java.util.Calendar;
import java.util.Locale;

public class RCAppUtils {

	/** The app's id at the more-apps and update servers: the meta-data rc_ad_id of the manifest. */
	public static int getRCAdId(Context context) throws PackageManager.NameNotFoundException {
		// A missing rc_ad_id reads as 0. A missing package throws NameNotFoundException.
		return context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getInt("rc_ad_id");
	}

	public static int getVersionCode(Context context, String packageName) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
	}

	public static int getApplicationVersionCode(Context context) throws PackageManager.NameNotFoundException {
		return getVersionCode(context, context.getPackageName());
	}

	public static String getLanguage() {
		// Language code only, without region; for example "en", not "en_US".
		return Locale.getDefault().getLanguage();
	}

	public static String getDeviceId(Context context) {
		// Settings.Secure.ANDROID_ID, read as a string.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean isSameDay(long time1, long time2) {
		// Compares in the default time zone by year and day of year. 23:59 and 00:01 the next day
		// differ, and so do 31 December and 1 January.
		Calendar day1 = Calendar.getInstance();
		day1.setTimeInMillis(time1);
		Calendar day2 = Calendar.getInstance();
		day2.setTimeInMillis(time2);
		return day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR)
				&& day1.get(Calendar.DAY_OF_YEAR) == day2.get(Calendar.DAY_OF_YEAR);
	}

	public static AlertDialog.Builder getAlertDialogBuilder(Context context) {
		return new AlertDialog.Builder(context);
	}

	/** A dialog without a title, for a view of the caller's own. */
	public static Dialog getCustomDialog(Context context) {
		Dialog dialog = new Dialog(context);
		// The feature must be requested before content is set or the dialog is shown.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	public static void searchAppInGooglePlay(Context context, String packageName) {
		CommentRateDialogLib.searchAppInGooglePlay(context, packageName);
	}

	/**
	 * Whether today is the birthday that the text editor greets. No date is set for it, so there is none to match:
	 * the greeting stays off.
	 */
	public static boolean isBirthday() {
		return false;
	}

	public static int getStatusBarHeight(Context context) {
		return DeviceUtils.getStatusBarHeight(context);
	}
}
