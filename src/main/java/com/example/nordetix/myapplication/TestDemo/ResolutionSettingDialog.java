/*
 * Shows a popup under an anchor view offering three photo sizes, checks the box for the size
 * already saved in shared preferences, and on a row click saves the new size, closes the popup and
 * notifies the listener. showPopupWindow must run before onClick, because it sets the context,
 * listener and popup that onClick uses.
 */
package com.example.nordetix.myapplication.TestDemo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.example.nordetix.myapplication.R;
import com.nordetix.layoutlib.utils.SharePrefUtil;

public class ResolutionSettingDialog implements View.OnClickListener {
    /**
     * Saved size codes; rows map inversely, so the low row stores SMALL_SIZE (2) and the high row
     * stores LARGE_SIZE (0).
     */
    public static final int LARGE_SIZE = 0;
    public static final int MIDDLE_SIZE = 1;
    public static final int SMALL_SIZE = 2;
    private PopupWindow popupWindow;
    private QualityChangListener qualityChangListener;
    private Context context;
    private int screenWidth;

    public void showPopupWindow(View anchorView, Context mContext,QualityChangListener qualityChangListener) {
        this.context = mContext;
        this.qualityChangListener = qualityChangListener;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_resolution_setting, null);
        layout.findViewById(R.id.rl_low).setOnClickListener(this);
        layout.findViewById(R.id.rl_medium).setOnClickListener(this);
        layout.findViewById(R.id.rl_hight).setOnClickListener(this);
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Popup is two thirds of the screen wide and half of it tall, e.g. 720x540 on a 1080 px
        // screen.
        popupWindow = new PopupWindow(layout, screenWidth *2/3, screenWidth/2);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shifts the popup right by half the leftover width, centring it when the anchor starts at
        // screen x 0; for 1080 px, -360 + 540 = 180.
        int stX = -popupWindow.getWidth() / 2 + screenWidth / 2;
        popupWindow.showAsDropDown(anchorView, stX, 0);
        
        // A stored value other than the three codes leaves every box unchecked.
        int status = SharePrefUtil.PhotoSize.getStatus(context);
        if (SMALL_SIZE == status) {
           ((CheckBox) layout.findViewById(R.id.cb_low)).setChecked(true);
        } else if (MIDDLE_SIZE == status) {
           ((CheckBox) layout.findViewById(R.id.cb_medium)).setChecked(true);
       } else if (status == LARGE_SIZE) {
           ((CheckBox) layout.findViewById(R.id.cb_high)).setChecked(true);
       }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.rl_low == i){
            SharePrefUtil.PhotoSize.setStatus(context,SMALL_SIZE);
        }else if (R.id.rl_medium == i){
            SharePrefUtil.PhotoSize.setStatus(context,MIDDLE_SIZE);
        }else if (R.id.rl_hight == i){
            SharePrefUtil.PhotoSize.setStatus(context,LARGE_SIZE);
        }
        // Dismissal and the callback happen for any clicked view, even one matching no row.
        popupWindow.dismiss();
        if (null != qualityChangListener) {
            qualityChangListener.onQualityChang();
        }
    }


    public interface QualityChangListener{
        void onQualityChang();
    }
}
