/*
 * Offers left, center and right alignment as three image buttons, each paired with a text label,
 * and keeps one pair highlighted. A click highlights its pair and reports the matching Gravity
 * constant to the host activity through GravityCallback. updateSelectGravity lets outside code set
 * the highlight from a gravity value without triggering the callback.
 */
package com.nordetix.rcfont.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.rcfont.R;

/**
 * 该类用于编辑当前整个文本布局的方向
 */
public class EditGravityFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, set only if it implements GravityCallback; clicks still update the highlight
     * when it is null.
     */
    private GravityCallback mCallback;

    private ImageView mLeft;
    private ImageView mCenter;
    private ImageView mRight;

    private TextView mTextLeft;
    private TextView mTextCenter;
    private TextView mTextRight;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof GravityCallback){
            mCallback = (GravityCallback) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_edit_gravity_info,container,false);
        initView(view);
        return view;
    }

    private void initView(View view){
        mLeft = (ImageView) view.findViewById(R.id.iv_gravity_left);
        mCenter = (ImageView) view.findViewById(R.id.iv_gravity_center);
        mRight = (ImageView) view.findViewById(R.id.iv_gravity_right);

        mLeft.setOnClickListener(this);
        mCenter.setOnClickListener(this);
        mRight.setOnClickListener(this);

        mTextLeft = (TextView) view.findViewById(R.id.tv_left);
        mTextCenter = (TextView) view.findViewById(R.id.tv_center);
        mTextRight = (TextView) view.findViewById(R.id.tv_right);
    }

    /**
     * Only exact Gravity.LEFT, CENTER or RIGHT select a pair; any other value, such as a combined
     * LEFT|TOP, clears all three highlights.
     */
    public void updateSelectGravity(int gravity){
        boolean sLeft = false;
        boolean sCenter = false;
        boolean sRight = false;
        if(gravity == Gravity.LEFT){
            sLeft =true;
        }else if(gravity == Gravity.CENTER){
            sCenter = true;
        }else if(gravity == Gravity.RIGHT){
            sRight = true;
        }
        updateSelectedStatus(sLeft,sCenter,sRight);
    }

    private void updateSelectedStatus(boolean sLeft,boolean sCenter,boolean sRight){
        // Before onCreateView has run, mLeft is null and the call is a no-op; a
        // NullPointerException raised here is caught and ignored.
        try{
            if(mLeft !=null){
                mLeft.setSelected(sLeft);
                mTextLeft.setSelected(sLeft);

                mCenter.setSelected(sCenter);
                mTextCenter.setSelected(sCenter);

                mRight.setSelected(sRight);
                mTextRight.setSelected(sRight);
            }
        }catch (NullPointerException e){

        }

    }

    @Override
    public void onClick(View v) {
        // The selection is shown before the callback runs, so the highlight changes even without a
        // host.
        int id = v.getId();
        if(id == R.id.iv_gravity_left){
            updateSelectedStatus(true,false,false);
            if(mCallback != null){
                mCallback.onGravitySelect(Gravity.LEFT);
            }

        }else if(id == R.id.iv_gravity_center){
            updateSelectedStatus(false,true,false);
            if(mCallback != null){
                mCallback.onGravitySelect(Gravity.CENTER);
            }

        }else if(id == R.id.iv_gravity_right){
            updateSelectedStatus(false,false,true);
            if(mCallback != null){
                mCallback.onGravitySelect(Gravity.RIGHT);
            }
        }
    }

    public interface GravityCallback{

        void onGravitySelect(int gravity);
    }
}
