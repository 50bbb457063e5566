package com.nordetix.doubleexposurelib.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A double-exposure panel: it inflates its layout (getCustomLayoutId) and finds its views in initView. */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAttach((Context) activity);
    }

    /** Called on attach with the host; a panel overrides it to bind to the host as its listener. */
    public void onAttach(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getCustomLayoutId(), container, false);
        initView(root);
        return root;
    }

    public abstract int getCustomLayoutId();

    protected void initView(View root) {
    }
}
