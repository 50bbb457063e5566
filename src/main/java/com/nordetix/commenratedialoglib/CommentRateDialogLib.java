/*
 * Shows a rating dialog built from R.layout.comment_dialog with five star images, a rate button
 * and a later button. The constructors build the dialog and wire both buttons; show() then
 * displays it after a delay and shakes the stars one after another. Each button handler dismisses
 * the dialog and records the choice through SendPreferenceLib, picking the main or share-save
 * setter by the isMain flag. A single Handler carries every delayed step, so release() cancels any
 * that are still pending.
 */
package com.nordetix.commenratedialoglib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CommentRateDialogLib {

    private AlertDialog mDialog = null;
    private View mContainerView = null;
    private Context mContext;
    /**
     * Delay before a button's action runs: 0 below API 21, set to 200 ms by the constructors on
     * API 21 and above.
     */
    private long delayMillis = 0;

    private ImageView mStartImg1, mStartImg2, mStartImg3, mStartImg4, mStartImg5;

    /**
     * Made with the no-argument constructor, so it posts to the looper of the thread that builds
     * this object; every delayed step in the class goes through it.
     */
    private Handler mHandler = new Handler();

    /**
     * Passes an empty title, which init treats as keeping the layout's own title text.
     */
    public CommentRateDialogLib(Context context, final boolean isMain) {
        // mDialog is still null at this point, so getDialog inflates the layout and creates the
        // dialog.
        mDialog = getDialog(context);
        mDialog.setCanceledOnTouchOutside(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            delayMillis = 200;
        }
        init(context, isMain, "");
    }

    public CommentRateDialogLib(Context context, final boolean isMain, String titleName) {
        mDialog = getDialog(context);
        mDialog.setCanceledOnTouchOutside(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            delayMillis = 200;
        }
        init(context, isMain, titleName);
    }

    /**
     * Creates the dialog only on the first call for an instance; later calls reuse it and just
     * reattach the same view with zero spacing. Each call also replaces mContext, which
     * startInterPolator uses to load the animation.
     */
    public AlertDialog getDialog(Context context) {
        mContext = context;
        if (mDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            mContainerView = inflater.inflate(R.layout.comment_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(mContainerView);
            mDialog = builder.create();
        }
        mDialog.setView(mContainerView, 0, 0, 0, 0);
        return mDialog;
    }

    private void init(final Context context, final boolean isMain, String titleName) {

        Button rateBtn = mContainerView.findViewById(R.id.btn_comment_rate);
        Button laterBtn = mContainerView.findViewById(R.id.btn_comment_later);

        TextView titleNameTextView = mContainerView.findViewById(R.id.tv_ratelib_titlename);
        if (!TextUtils.isEmpty(titleName)) {
            titleNameTextView.setText(titleName);
        }

        mStartImg1 = mContainerView.findViewById(R.id.comment_dialog_start1);
        mStartImg2 = mContainerView.findViewById(R.id.comment_dialog_start2);
        mStartImg3 = mContainerView.findViewById(R.id.comment_dialog_start3);
        mStartImg4 = mContainerView.findViewById(R.id.comment_dialog_start4);
        mStartImg5 = mContainerView.findViewById(R.id.comment_dialog_start5);

        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action waits delayMillis; once a first run has dismissed the dialog, the
                // isShowing check makes a second queued tap return early, so the store opens only
                // once.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mDialog.isShowing()) {
                            return;
                        }
                        mDialog.dismiss();
                        // Opens the store listing for the host app's own package.
                        searchAppInGooglePlay(context, context.getPackageName());
                        // Both branches set the same stored show flag to false, so choosing rate
                        // on either path blocks both of SendPreferenceLib's show checks.
                        if (isMain) {
                            SendPreferenceLib.setCommentDialogNeverShow(context.getApplicationContext());
                        } else {
                            SendPreferenceLib.setShareSaveDialogCommentDialogNeverShow(context.getApplicationContext());
                        }
                    }
                }, delayMillis);
            }
        });

        laterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        // The main path resets its launch counter and sets the show flag true; the
                        // share-save path only resets its own counter.
                        if (isMain) {
                            SendPreferenceLib.setCommentDialogLaterShow(context.getApplicationContext());
                        } else {
                            SendPreferenceLib.setShareSaveDialogCommentDialogLaterShow(context.getApplicationContext());
                        }
                    }
                }, delayMillis);
            }
        });
    }

    /**
     * Dismisses any visible dialog first, then shows it 900 ms later and starts the star animation
     * 200 ms after that, 1100 ms from the call. Calling release() before then cancels both steps.
     */
    public void show() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.show();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startAnim();
                    }
                }, 200);
            }
        }, 900);
    }

    public boolean isShow() {
        return mDialog.isShowing();
    }

    /**
     * The offsets stagger the stars; each runs 800 ms, so the fifth starts at 575 ms and ends 1375
     * ms after this call.
     */
    public void startAnim() {
        startInterPolator(mStartImg1, 100);
        startInterPolator(mStartImg2, 275);
        startInterPolator(mStartImg3, 375);
        startInterPolator(mStartImg4, 475);
        startInterPolator(mStartImg5, 575);
    }

    /**
     * The delayMillis parameter hides the field of the same name and sets only this animation's
     * start offset.
     */
    private void startInterPolator(final ImageView iv, int delayMillis) {
        iv.setDrawingCacheEnabled(false);
        Animation anim1 = AnimationUtils.loadAnimation(mContext, R.anim.lib_start_anim);
        // CycleInterpolator(1.0f) plays one full cycle within the 800 ms duration.
        anim1.setInterpolator(new CycleInterpolator(1.0f));
        anim1.setStartOffset(delayMillis);
        anim1.setDuration(800L);
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resets the animation and turns the drawing cache back on, which was off while it
                // played.
                if (animation != null) {
                    animation.reset();
                }
                iv.setDrawingCacheEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv.startAnimation(anim1);
    }

    public void release() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Passing null removes every pending runnable on this handler, including a queued show or
        // button action.
        mHandler.removeCallbacksAndMessages(null);
    }

    // Opens the store app; falls back to the web page if no market handler exists.
    public static void searchAppInGooglePlay(Context context, String packageName) {
        Uri uri = Uri.parse(new StringBuilder().append("market://details?id=").append(packageName).toString());
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Only the first launch is inside the try; an exception from this fallback launch
            // reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder().append("http://play.google.com/store/apps/details?id=").append(packageName).toString())));
        }
    }
}
