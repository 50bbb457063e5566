/*
 * Provides, through one shared instance, the fixed list of blend filter choices for double
 * exposure. Each entry pairs a filter class with an icon and a label resource. The list is built
 * on the first request and the same list object is returned afterwards.
 */
package com.nordetix.doubleexposurelib.data.filter;

import com.nordetix.doubleexposurelib.R;
import com.nordetix.filter.opengl.filter.LightenBlendFilter;
import com.nordetix.filter.opengl.filter.ScreenBlendFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有blend类型滤镜
 */

public class DoubleExposureFilterManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DoubleExposureFilterManager sInstance = new DoubleExposureFilterManager();

    public static DoubleExposureFilterManager getInstance() {
        return sInstance;
    }

    private DoubleExposureFilterManager() {

    }

    private List<DoubleExposureFilterBean> mFilterBeans;

    private void initFilterBeans() {
        mFilterBeans = new ArrayList<>();
        // A null filter class marks the original image with no blend. Insertion order sets list
        // order: origin, lighten, screen.
        mFilterBeans.add(new DoubleExposureFilterBean(null, R.drawable.ic_filter_blend_origin, R.string.dp_filter_origin));
        mFilterBeans.add(new DoubleExposureFilterBean(LightenBlendFilter.class, R.drawable.ic_filter_blend_lighten, R.string.dp_filter_lighten));
        mFilterBeans.add(new DoubleExposureFilterBean(ScreenBlendFilter.class, R.drawable.ic_filter_blend_screen, R.string.dp_filter_screen));
    }

    /**
     * 获取滤镜列表
     */
    public List<DoubleExposureFilterBean> getDoubleExposureFilterBeanList() {
        // Also rebuilds the list if a caller has emptied it, since callers get the live list and
        // not a copy.
        if (mFilterBeans == null || mFilterBeans.isEmpty()) {
            initFilterBeans();
        }
        return mFilterBeans;
    }
}
