/*
 * Shows three style tools (font, color and text gravity) as selectable buttons above a content
 * area, and swaps one child fragment into R.id.fm_style_content to match the chosen tool. onAttach
 * stores the fragment manager and an optional host listener; initView then sizes the content area
 * and opens the font tool first. A button click marks only that button selected and replaces the
 * content only when the tagged fragment is not already visible. The color tool is not opened
 * directly: its click goes to the host through onPickColor, and the color fragment is shown only
 * when updateFontColor is called.
 */
package com.nordetix.rcfont.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordetix.rcfont.R;
import com.nordetix.layoutlib.utils.DensityUtil;
import com.nordetix.rcfont.widget.CenteredRadioImageButton;

/**
 * 该类用于显示编辑字体的样式说明
 */
public class EditFontStyleFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, set only when it implements EditFontStyleListener; it stays null otherwise,
     * and every call on it is guarded.
     */
    private EditFontStyleListener mListener;

    /**
     * Tags given to each replaced fragment so isAdd can look it up and avoid recreating a tool
     * that is already showing.
     */
    private static final String FONT_TAG = "font_tag";
    private static final String GRAVITY_TAG = "gravity_tag";
    private static final String COLOR_TAG = "color_tag";

    /**
     * Taken in onAttach, which runs before onCreateView, so initView can call showFragment with
     * it.
     */
    private FragmentManager mFragmentManager;

    private CenteredRadioImageButton mFontBtn;
    private CenteredRadioImageButton mColorBtn;
    private CenteredRadioImageButton mGravityBtn;

    private int mStatusBarHeight = 0;

    /**
     * Color handed to the new TextColorPickFragment; it starts as white until updateFontColor sets
     * it.
     */
    private int mSelectColor = Color.WHITE;
    /**
     * Last fragment created by showFragment; it becomes null if an unmatched class is passed.
     */
    private Fragment mSelectFragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof EditFontStyleListener){
            mListener = (EditFontStyleListener) activity;
        }
        mFragmentManager = getFragmentManager();
        mStatusBarHeight = DensityUtil.getStatusHeight(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_edit_font_style, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        view.findViewById(R.id.btn_edit_text).setOnClickListener(this);
        mFontBtn = (CenteredRadioImageButton) view.findViewById(R.id.btn_edit_font);
        mFontBtn.setOnClickListener(this);

        mColorBtn = (CenteredRadioImageButton) view.findViewById(R.id.btn_edit_color);
        mColorBtn.setOnClickListener(this);

        mGravityBtn = (CenteredRadioImageButton) view.findViewById(R.id.btn_text_gravity);
        mGravityBtn.setOnClickListener(this);


        // 内容区高度：屏幕高度减去0.8倍屏宽和ActionBar高度
        LinearLayout switchContentLayout = (LinearLayout) view.findViewById(R.id.ll_font_style);
        // The content area fills the screen height left after an area 0.8 screen widths tall and
        // the action bar; for example, 1080x1920 with a 168 px bar gives 1920 - 864 - 168 = 888
        // px.
        int actionBarHeight = DensityUtil.getActionBarHeight(view.getContext());
        android.view.ViewGroup.LayoutParams params = switchContentLayout.getLayoutParams();
        params.width = DensityUtil.getScreenWidth(view.getContext());
        params.height = (int) (DensityUtil.getScreenHeight(view.getContext()) - (params.width*0.8) - actionBarHeight);

        switchContentLayout.setLayoutParams(params);

        // Opens the font tool and selects its button, so the screen never starts with empty
        // content.
        showFragment(SwitchFontFragment.class);
        updateSelectStatus(true,false,false);
    }

    private void showFragment(Class<? extends Fragment> clazz){
        // Each branch builds a new instance and replaces whatever the container holds, so state in
        // the previous tool fragment is dropped.
        Fragment fragment = null;
        if(clazz == SwitchFontFragment.class){
            fragment = new SwitchFontFragment();
            mFragmentManager.beginTransaction().replace(R.id.fm_style_content,fragment,FONT_TAG).commitAllowingStateLoss();
        }

        else if(clazz == TextColorPickFragment.class){
            fragment = TextColorPickFragment.newInstance(mSelectColor);
            mFragmentManager.beginTransaction().replace(R.id.fm_style_content,fragment,COLOR_TAG).commitAllowingStateLoss();
        }

        else if(clazz == EditGravityFragment.class){
            fragment = new EditGravityFragment();
            mFragmentManager.beginTransaction().replace(R.id.fm_style_content,fragment,GRAVITY_TAG).commitAllowingStateLoss();
        }
        mSelectFragment = fragment;
    }

    /**
     * Returns true only when the tagged fragment exists and is visible. A null manager also
     * returns true, which makes callers skip the replace.
     */
    private boolean isAdd(String flag){
        if(mFragmentManager !=null){
            Fragment fragment = mFragmentManager.findFragmentByTag(flag);
            if(fragment ==null || !fragment.isVisible())
                return false;
        }
        return true;
    }

    /**
     * Stores the color first so the color fragment built by showFragment starts with it.
     */
    public void updateFontColor(int color){
        mSelectColor = color;
        showFragment(TextColorPickFragment.class);
    }

    /**
     * Does nothing unless the current content is the gravity fragment.
     */
    public void updateCurrentGravity(int gravity){
        if(mSelectFragment != null){
            if(mSelectFragment instanceof EditGravityFragment){
                ((EditGravityFragment)mSelectFragment).updateSelectGravity(gravity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int checkId = v.getId();
        if(checkId == R.id.btn_edit_text){
            if(mListener != null){
                mListener.onShowSoftKeyboard();
            }
        }else if(checkId == R.id.btn_edit_font){
            updateSelectStatus(true,false,false);
            if(!isAdd(FONT_TAG)){
                showFragment(SwitchFontFragment.class);
            }
        }
        else if(checkId == R.id.btn_edit_color){
            updateSelectStatus(false,true,false);
            if(!isAdd(COLOR_TAG)){
                if(mListener != null){
                    mListener.onPickColor();
                }
            }

        }else if(checkId == R.id.btn_text_gravity){
            updateSelectStatus(false,false,true);
            if(!isAdd(GRAVITY_TAG)){
                showFragment(EditGravityFragment.class);
            }
            if(mListener != null){
                mListener.onTextGravity();
            }
        }
    }

    /**
     * Exactly one flag is passed as true by each caller, keeping a single button selected.
     */
    private void updateSelectStatus(boolean sFontFlag,boolean sColorFlag,boolean sGravityFlag){
        mFontBtn.setSelected(sFontFlag);
        mColorBtn.setSelected(sColorFlag);
        mGravityBtn.setSelected(sGravityFlag);
    }

    public interface EditFontStyleListener {
        void onShowSoftKeyboard();

        // "字体颜色"
        void onPickColor();

        void onTextGravity();
    }
}
