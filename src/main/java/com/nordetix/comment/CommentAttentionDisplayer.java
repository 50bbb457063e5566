/*
 * Decides when to show a rating prompt by keeping a call count in a private SharedPreferences
 * file. The counting overloads read the count, show a dialog only when it equals 5, then store the
 * count plus one. The "immediately" overloads skip the counter. The three dialog builders share
 * one button rule: "rate now" hands the app's package name to RCAppUtils.searchAppInGooglePlay,
 * "later" resets the count, and cancel only closes the dialog.
 */
package com.nordetix.comment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.nordetix.apps.R;
import com.nordetix.moreapp.util.RCAppUtils;

/** 应用使用5次弹出评论的提示框. <br/>
 */
public class CommentAttentionDisplayer {
	/**启动应用多少次后提示评论应用*/
	private static final int COMMENT_ATTENTION_APPLICATION_START_TIME = 5;
	/**
	 * 显示评论对话框. <br/>
	 * @param context
	 * @param description 提示信息.
	 */
    public static void showCommentAttentionDialog(Context context, String description) {    	
    	// A missing value reads as 0. Because the test is equality, the prompt appears on the
    	// sixth call after install or a reset (counts 0 to 4 only increment), and never once the
    	// count has passed 5.
    	int startTime = ApplicationStartTimesKeeper.getApplicationStartTime(context);
    	if(startTime == COMMENT_ATTENTION_APPLICATION_START_TIME)
    		showDialog(context, description);
    	// show() does not block, so this runs at once and stores 6 before any button is clicked. A
    	// later "later" click then clears it back to 0.
    	startTime++;
    	ApplicationStartTimesKeeper.setApplicationStartTime(context, startTime);
    }
    /**
     * 显示评论对话框. <br/>
     * @param context
     * @param customDilogView 自定义的对话框视图
     */
    public static void showCommentAttentionDialog(Context context, View customDilogView) {
    	// Same counting rule as the description overload; only the dialog content differs.
    	int startTime = ApplicationStartTimesKeeper.getApplicationStartTime(context);
    	if(startTime == COMMENT_ATTENTION_APPLICATION_START_TIME)
    		showDialog(context, customDilogView);
    	startTime++;
    	ApplicationStartTimesKeeper.setApplicationStartTime(context, startTime);
	}
    /**
     * 显示评论对话框. <br/>
     * @param context
     */
    public static void showCommentAttentionDialog(Context context) {
    	// Same counting rule again; the dialog uses the default message resource.
    	int startTime = ApplicationStartTimesKeeper.getApplicationStartTime(context);
    	if(startTime == COMMENT_ATTENTION_APPLICATION_START_TIME)
    		showDialog(context);
    	startTime++;
    	ApplicationStartTimesKeeper.setApplicationStartTime(context, startTime);
	}
    /**立即显示评论对话框
     * @param context
     * @param description 提示信息.
     */
    public static void showCommentDialogImmediately(Context context, String description) {
		// Neither reads nor changes the counter.
		showDialog(context, description);
	}
    /**立即显示评论对话框
     * @param context
     */
    public static void showCommentDialogImmediately(Context context) {
    	showDialog(context);
    }
    
    //显示评论对话框
    private static void showDialog(final Context context, String description) {
    	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The negative button falls through to default. This leaves the stored count past
				// 5, so the counting overloads never prompt again.
				switch(which) {
				case DialogInterface.BUTTON_POSITIVE://马上评论
					RCAppUtils.searchAppInGooglePlay(context, context.getPackageName());
					break;
				case DialogInterface.BUTTON_NEUTRAL://以后再说
					// After this reset, the prompt returns on the sixth counted call.
					ApplicationStartTimesKeeper.clearApplicationStartTime(context);
					break;
				default:
					break;							
				} 
			}
		};
    	// Positive, neutral and negative buttons share one listener, which tells them apart by the
    	// which argument. AlertDialog closes itself after any of these button clicks.
    	AlertDialog.Builder builder = RCAppUtils.getAlertDialogBuilder(context).setPositiveButton(R.string.rate_now, onClickListener).setTitle(R.string.comment_title).setNeutralButton(R.string.comment_later, onClickListener).setNegativeButton(R.string.cancel, onClickListener);
        builder.setMessage(description);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    //显示评论对话框
  	private static void showDialog(final Context context,View customView) {
  		 // customView must contain views with the three button ids used below. Otherwise
  		 // findViewById returns null, and setting its listener throws.
  		 final Dialog dialog = RCAppUtils.getCustomDialog(context);
  		 dialog.setContentView(customView);
  		 View.OnClickListener listener = new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				int viewId = v.getId();
  				if (viewId == R.id.button_rc_comment_rightnow) {
  					RCAppUtils.searchAppInGooglePlay(context, context.getPackageName());
  				} else if (viewId == R.id.button_rc_comment_later) {
  					ApplicationStartTimesKeeper.clearApplicationStartTime(context);
  				}
  				// A plain Dialog does not close on a child view's click, so every button closes it
  				// here.
  				dialog.dismiss();
  			}
  		};
  		//设置按钮监听
  		customView.findViewById(R.id.button_rc_comment_cancel).setOnClickListener(listener);
  		customView.findViewById(R.id.button_rc_comment_later).setOnClickListener(listener);
  		customView.findViewById(R.id.button_rc_comment_rightnow).setOnClickListener(listener);
  		dialog.show();
  	}
    //显示评论对话框
	private static void showDialog(final Context context) {
    	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which) {
				case DialogInterface.BUTTON_POSITIVE://马上评论
					RCAppUtils.searchAppInGooglePlay(context, context.getPackageName());
					break;
				case DialogInterface.BUTTON_NEUTRAL://以后再说
					ApplicationStartTimesKeeper.clearApplicationStartTime(context);
					break;
				default:
					break;							
				} 
			}
		};
    	AlertDialog.Builder builder = RCAppUtils.getAlertDialogBuilder(context).setPositiveButton(R.string.rate_now, onClickListener).setTitle(R.string.comment_title).setNeutralButton(R.string.comment_later, onClickListener).setNegativeButton(R.string.cancel, onClickListener);
        // Uses a fixed message resource in place of caller text.
        builder.setMessage(R.string.comment_message_default);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /** 应用启动次数跟踪器. <br/>
     */
	private static class ApplicationStartTimesKeeper {
		/**
		 * The count is the only key written to this file, so clearing the file resets just the
		 * count.
		 */
		private static final String PREF_NAME = "commentattention";
		private static final String PREF_KEY_APP_START_TIME = "appstarttime"; 
		
		public static void setApplicationStartTime(Context context, int applicationStartTime) {
			// commit() writes synchronously; its success result is ignored.
			context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(PREF_KEY_APP_START_TIME, applicationStartTime).commit();
		}
		public static int getApplicationStartTime(Context context) {
			return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(PREF_KEY_APP_START_TIME, 0);
		}
		public static void clearApplicationStartTime(Context context) {
			context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().commit();
		}
	}
	
}
