/*
 * Keeps two launch counters and one shared show flag that decide when the rating dialog may
 * appear, all written and read through SharedPreferencesLibUtil under PREF_NAME. The main path
 * counts with addStartTime and checks with isCoundShowDialog; the share-save path uses
 * shareSaveAddStartTime and isShowSaveCommentDialog. Each getter caps its counter at 1, and a
 * check passes only when the capped counter equals 1 and the flag is true.
 */
package com.nordetix.commenratedialoglib;

import android.content.Context;

public class SendPreferenceLib {

    private static final String PREF_NAME = "picscollage_send_perf";

    private static final String PREF_KEY_START_TIME = "start_time";

    private static final int ATTENTION_START_TIME = 1;

    /**
     * One flag for both paths: never-show on either path sets it false and blocks both checks.
     */
    private static final String PREF_KEY_SHOW_DIALOG = "key_is_dialog_can_show";

    private static final int SHOW_FOLLOW_DIALOG_TIME = 1;

    private static final String PREF_KEY_SHARE_SAVE_START_TIME = "share_save_start_time";


    public static void setCommentDialogNeverShow(Context context) {
        SharedPreferencesLibUtil.setLong(context, PREF_NAME, PREF_KEY_START_TIME, -1);
        SharedPreferencesLibUtil.setBoolean(context, PREF_NAME, PREF_KEY_SHOW_DIALOG, false);
    }

    public static void setCommentDialogLaterShow(Context context) {
        SharedPreferencesLibUtil.setLong(context, PREF_NAME, PREF_KEY_START_TIME, 0);
        SharedPreferencesLibUtil.setBoolean(context, PREF_NAME, PREF_KEY_SHOW_DIALOG, true);
    }

    public static void setShareSaveDialogCommentDialogNeverShow(Context context) {
        SharedPreferencesLibUtil.setLong(context, PREF_NAME, PREF_KEY_SHARE_SAVE_START_TIME, -1);
        SharedPreferencesLibUtil.setBoolean(context, PREF_NAME, PREF_KEY_SHOW_DIALOG, false);
    }

    /**
     * Resets only the share-save counter; the show flag keeps whatever value is stored.
     */
    public static void setShareSaveDialogCommentDialogLaterShow(Context context) {
        SharedPreferencesLibUtil.setLong(context, PREF_NAME, PREF_KEY_SHARE_SAVE_START_TIME, 0);
    }

    public static void shareSaveAddStartTime(Context context) {
        SharedPreferencesLibUtil.setLong(context, PREF_NAME, PREF_KEY_SHARE_SAVE_START_TIME,
                getShareSaveStartTime(context) + 1);
    }

    public static long getShareSaveStartTime(Context context) {
        // The default of 2 is capped to 1, so before any write the share-save check passes if the
        // flag allows it. After later-show stores 0, this returns 0 until shareSaveAddStartTime
        // stores 1.
        long startTime = SharedPreferencesLibUtil.getLong(context, PREF_NAME, PREF_KEY_SHARE_SAVE_START_TIME, 2);
        if (startTime >= SHOW_FOLLOW_DIALOG_TIME) {
            startTime = SHOW_FOLLOW_DIALOG_TIME;
        }
        return startTime;
    }

    private static boolean isShowDialog(Context context) {
        return SharedPreferencesLibUtil.getBoolean(context, PREF_NAME, PREF_KEY_SHOW_DIALOG, true);
    }

    public static void addStartTime(Context context) {
        // Stores the capped value plus one, so the stored count never exceeds 2; starting from the
        // -1 left by never-show, two calls bring it back to 1.
        SharedPreferencesLibUtil.setLong(context, PREF_NAME, PREF_KEY_START_TIME, getStartTime(context) + 1);
    }

    public static long getStartTime(Context context) {
        long startTime = SharedPreferencesLibUtil.getLong(context, PREF_NAME, PREF_KEY_START_TIME, 0);
        if (startTime >= ATTENTION_START_TIME) {
            startTime = ATTENTION_START_TIME;
        }
        return startTime;
    }

    public static boolean isCoundShowDialog(Context context) {
        long startTime = getStartTime(context);
        // Example: an unset counter reads 0 and fails; after one addStartTime it reads 1 and
        // passes while the flag is true.
        return isShowDialog(context) && (startTime == ATTENTION_START_TIME);
    }

    public static boolean isShowSaveCommentDialog(Context context) {
        long startTime = getShareSaveStartTime(context);
        return SharedPreferencesLibUtil.getBoolean(context, PREF_NAME, PREF_KEY_SHOW_DIALOG, true) && (startTime == ATTENTION_START_TIME);
    }
}
