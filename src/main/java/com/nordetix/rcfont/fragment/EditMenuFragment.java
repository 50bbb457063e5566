/*
 * Shows a bottom menu with four entries (album, camera, image popup and text popup) and forwards
 * each click to the host activity through EditMenuClickListener. The menu bar is sized in initView
 * to fill the height left below an area 0.8 screen widths tall and the action bar. When the host
 * does not implement the listener, the clicks do nothing.
 */
package com.nordetix.rcfont.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nordetix.rcfont.R;
import com.nordetix.layoutlib.utils.DensityUtil;
import com.nordetix.rcfont.bean.EditMenuClickListener;

/**
 * 该类用于显示编辑菜单按钮
 * 相册，相机，图片，文字
 */
public class EditMenuFragment extends Fragment implements View.OnClickListener{

    /**
     * Set in onAttach only when the activity implements EditMenuClickListener; it stays null
     * otherwise.
     */
    private EditMenuClickListener mMenuClickListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof EditMenuClickListener){
            mMenuClickListener = (EditMenuClickListener) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_edit_menu, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        view.findViewById(R.id.ll_photo).setOnClickListener(this);
        view.findViewById(R.id.ll_camera).setOnClickListener(this);
        view.findViewById(R.id.btn_pop_img).setOnClickListener(this);
        view.findViewById(R.id.btn_pop_text).setOnClickListener(this);

        RelativeLayout menuBar = (RelativeLayout) view.findViewById(R.id.ll_menu);
        int actionBarHeight = DensityUtil.getActionBarHeight(view.getContext());
        // For example, a 1080x1920 screen with a 168 px action bar gives 864 for the top area and
        // a bar height of 1920 - (864 + 168) = 888 px.
        int height = (int) (DensityUtil.getScreenWidth(view.getContext()) * 0.8f);
        int realHeight = DensityUtil.getScreenHeight(view.getContext()) - (height+ actionBarHeight);

        android.view.ViewGroup.LayoutParams params = menuBar.getLayoutParams();
        // The width is set to the full screen width, overriding the layout's own width.
        params.width = DensityUtil.getScreenWidth(view.getContext());
        params.height = realHeight;
        menuBar.setLayoutParams(params);
    }
    @Override
    public void onClick(View v) {
        // Each id maps to one listener method; a click on an id not matched here is ignored.
        if(v.getId() == R.id.ll_photo){
            if(mMenuClickListener !=null){
                mMenuClickListener.onOpenAlbum();
            }
        }
        else if(v.getId() == R.id.ll_camera){
            if(mMenuClickListener !=null){
                mMenuClickListener.onOpenCamera();
            }
        }else if(v.getId() == R.id.btn_pop_img){
            if(mMenuClickListener !=null){
                mMenuClickListener.onPopImgMenu();
            }
        }else if(v.getId() == R.id.btn_pop_text){
            if(mMenuClickListener !=null){
                mMenuClickListener.onPopTextMenu();
            }
        }
    }
}
