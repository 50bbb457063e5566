/*
 * Fills the blend-filter strip and turns taps on it into filter choices for the hosting context.
 * initView copies the manager's filter beans and appends a darken and a hard-light blend filter
 * only when the version code is 103. It then hands the list and this fragment, as click listener,
 * to the adapter. A tap reads the position tag that the adapter set, marks that row selected and
 * passes the matching bean to the host. initView must have run before any click, because mAdapter
 * is created there.
 */
package com.nordetix.doubleexposurelib.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordetix.doubleexposurelib.R;
import com.nordetix.doubleexposurelib.data.filter.DoubleExposureFilterBean;
import com.nordetix.doubleexposurelib.data.filter.DoubleExposureFilterManager;
import com.nordetix.doubleexposurelib.ui.adapter.BlendFilterAdapter;
import com.nordetix.doubleexposurelib.utils.DoubleExposureUtils;
import com.nordetix.filter.opengl.filter.DarkenBlendFilter;
import com.nordetix.filter.opengl.filter.HardLightBlendFilter;

import java.util.ArrayList;
import java.util.List;

public class BlendFilterListFragment extends BaseFragment implements View.OnClickListener {

    RecyclerView mBlendFilterList;

    private BlendFilterAdapter mAdapter;

    private BlendFilterListListener mBlendFilterListListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is used only if it implements the listener; otherwise the field stays null and
        // every tap is ignored.
        if (context instanceof BlendFilterListListener) {
            mBlendFilterListListener = (BlendFilterListListener) context;
        }
    }

    @Override
    public int getCustomLayoutId() {
        return R.layout.dp_fragment_blend_filter_list;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        mBlendFilterList = (RecyclerView) root.findViewById(R.id.blend_filter_list);

        // Appending to this new list never changes the manager's list; the extra filters exist
        // only for this adapter.
        List<DoubleExposureFilterBean> filterBeanList = new ArrayList<>();
        filterBeanList.addAll(DoubleExposureFilterManager.getInstance().getDoubleExposureFilterBeanList());

        int versionCode = DoubleExposureUtils.getDpVersion(mContext);
        // Codes 101 and 102, and any code not listed, keep only the manager's filters; 103 adds
        // two more at the end.
        switch (versionCode){
            case 101:
                break;
            case 102:
                break;
            case 103:
                DoubleExposureFilterBean darkenFilterBean = new DoubleExposureFilterBean(DarkenBlendFilter.class,
                        R.drawable.ic_filter_blend_darken, R.string.dp_filter_darken);
                filterBeanList.add(darkenFilterBean);

                DoubleExposureFilterBean hardLightFilterBean = new DoubleExposureFilterBean(HardLightBlendFilter.class,
                        R.drawable.ic_filter_blend_hardlight, R.string.dp_filter_hard_light);
                filterBeanList.add(hardLightFilterBean);
                break;
        }

        mAdapter = new BlendFilterAdapter(this, filterBeanList);
        // Horizontal, not reversed: position 0 is at the start of the strip.
        mBlendFilterList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mBlendFilterList.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The listener check is part of the same condition, so without a host listener a tap does
        // not move the selection marker either.
        if (tag != null && tag instanceof Integer && mBlendFilterListListener != null) {
            int pos = (int) tag;
            mAdapter.setSelectedPosition(pos);
            DoubleExposureFilterBean blendFilterBean = mAdapter.getBlendFilterBean(pos);
            mBlendFilterListListener.onBlendFilterBeanSelected(blendFilterBean);
        }
    }


    /**
     * Implemented by the host context, which receives the chosen bean after the marker has moved.
     */
    public interface BlendFilterListListener {
        void onBlendFilterBeanSelected(DoubleExposureFilterBean bean);
    }
}
