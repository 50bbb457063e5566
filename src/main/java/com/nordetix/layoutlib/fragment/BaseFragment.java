/*
 * Abstract support-library Fragment base whose helper reports when its host activity is unusable.
 */
package com.nordetix.layoutlib.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment{
    public BaseFragment(){
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * True when the fragment is detached (no activity) or its activity is finishing, so subclasses
     * can skip UI work.
     */
    protected boolean isEmptyActivity() {
        return getActivity() == null || getActivity().isFinishing();
    }
}
