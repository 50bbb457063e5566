/*
 * Holds two seek bars that set the underlay and overlay alpha and reports their values to the
 * hosting context. Starting values come from integer resources, after which onVersion may replace
 * the overlay default for the current version code. Both bars share one change handler that routes
 * by view id, and the end of a drag sends a separate stop signal.
 */
package com.nordetix.doubleexposurelib.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.nordetix.doubleexposurelib.R;
import com.nordetix.doubleexposurelib.utils.DoubleExposureUtils;

public class DpAlphaAdjustFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    SeekBar mUnderlayAlphaSeekBar;
    SeekBar mOverlayAlphaSeekBar;

    /**
     * Read from resources in initView; only the overlay value can be overridden by onVersion.
     */
    int mDefaultUnderlayAlpha;
    int mDefaultOverlayAlpha;

    DpAlphaAdjustListener mDpAlphaAdjustListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DpAlphaAdjustListener) {
            mDpAlphaAdjustListener = (DpAlphaAdjustListener) context;
        }
    }

    @Override
    public int getCustomLayoutId() {
        return R.layout.dp_fragment_alpha_adjust;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        mUnderlayAlphaSeekBar = (SeekBar) root.findViewById(R.id.underlay_alpha_seekbar);
        mOverlayAlphaSeekBar = (SeekBar) root.findViewById(R.id.overlay_alpha_seekbar);
        mDefaultOverlayAlpha = getResources().getInteger(R.integer.default_overlay_alpha);
        mDefaultUnderlayAlpha = getResources().getInteger(R.integer.default_underlay_alpha);
        // 根据版本号 设置透明度
        onVersion();

        // Listeners are attached before setProgress, so the host also receives the starting
        // alphas, provided they differ from the bar's current progress.
        mUnderlayAlphaSeekBar.setOnSeekBarChangeListener(this);
        mOverlayAlphaSeekBar.setOnSeekBarChangeListener(this);

        mUnderlayAlphaSeekBar.setProgress(mDefaultUnderlayAlpha);
        mOverlayAlphaSeekBar.setProgress(mDefaultOverlayAlpha);
    }
    /**
     * For codes 101 and 103 the overlay default becomes 50, and for 102 it becomes 100; other
     * codes keep the resource value. It must run after the resource read in initView, or that read
     * would overwrite it.
     */
    public void onVersion() {
        int versionCode = DoubleExposureUtils.getDpVersion(mContext);

        switch (versionCode){
            case 101:
                mDefaultOverlayAlpha = 50;
                break;
            case 102:
                mDefaultOverlayAlpha = 100;
                break;
            case 103:
                mDefaultOverlayAlpha = 50;
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mDpAlphaAdjustListener != null) {
            // One handler serves both bars, so the bar's id decides which alpha the progress
            // belongs to.
            int id = seekBar.getId();
            if (id == R.id.underlay_alpha_seekbar) {
                mDpAlphaAdjustListener.onUnderlayAlphaChanged(progress);
            } else if (id == R.id.overlay_alpha_seekbar) {
                mDpAlphaAdjustListener.onOverlayAlphaChanged(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // This fires only when a touch drag ends, not for the setProgress calls in initView.
        if (mDpAlphaAdjustListener != null) {
            mDpAlphaAdjustListener.onDpAlphaStopChanged();
        }
    }

    public interface DpAlphaAdjustListener {
        void onUnderlayAlphaChanged(int alpha);

        void onOverlayAlphaChanged(int alpha);

        void onDpAlphaStopChanged();
    }
}
