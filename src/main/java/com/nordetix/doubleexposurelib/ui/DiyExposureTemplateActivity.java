/*
 * Keeps the two picked pictures from the gallery results until Next hands them on. The underlay
 * and overlay paths go to DoubleExposureActivity as extras, while a cut overlay exists only in
 * memory and is passed through BitmapCabin. mOverlay is the bitmap the preview shows. mFreeCutView
 * is non-null while the cut screen is open, so Cut switches between opening that screen and
 * applying it.
 */
package com.nordetix.doubleexposurelib.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nordetix.doubleexposurelib.R;
import com.nordetix.doubleexposurelib.ui.widget.DiyExposurePreviewLayout;
import com.nordetix.doubleexposurelib.ui.widget.FreeCutView;
import com.nordetix.doubleexposurelib.ui.widget.Magnifier;
import com.nordetix.doubleexposurelib.utils.BitmapCabin;
import com.nordetix.layoutlib.utils.DensityUtil;
import com.nordetix.layoutlib.utils.ScaleBitmap;
import com.nordetix.moreapp.util.RCImageUtils;

/**
 * DIY double exposure: the user picks a background and a photo from the gallery and sees them stacked; Cut lets
 * them draw round the part of the photo to keep (a second Cut keeps it); Next opens DoubleExposureActivity with
 * them.
 */
public class DiyExposureTemplateActivity extends Activity {
    /**
     * Request codes that tell onActivityResult which layer the picked picture belongs to.
     */
    private static final int REQUEST_UNDERLAY = 1;
    private static final int REQUEST_OVERLAY = 2;

    private DiyExposurePreviewLayout mPreview;
    private ViewGroup mCutArea;
    private FreeCutView mFreeCutView;
    private String mUnderlayPath, mOverlayPath;
    private Bitmap mOverlay;
    /**
     * Null until a cut is applied, and cleared again when a new overlay is picked; Next hands on a
     * bitmap only when it is set.
     */
    private Bitmap mCutOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_diy);
        mPreview = (DiyExposurePreviewLayout) findViewById(R.id.dp_diy_preview);
        mCutArea = (ViewGroup) findViewById(R.id.dp_diy_cut_area);
        mPreview.setUnderlayAlpha(getResources().getInteger(R.integer.default_underlay_alpha));
        mPreview.setOverlayAlpha(getResources().getInteger(R.integer.default_overlay_alpha));
    }

    public void pickUnderlay(View view) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_UNDERLAY);
    }

    public void pickOverlay(View view) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_OVERLAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no data, leaves both layers as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String path = RCImageUtils.getRealPath(this, data.getData());
        // The picture is decoded scaled to the window's width. A path that cannot be resolved or
        // decoded ends in the same failure toast.
        Bitmap bitmap = path == null ? null : ScaleBitmap.getMaxWidthBitmap(path, DensityUtil.getWindowWidth(this));
        if (bitmap == null) {
            Toast.makeText(this, R.string.dp_open_failed, Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_UNDERLAY) {
            mUnderlayPath = path;
            mPreview.setUnderlayImage(bitmap);
        } else if (requestCode == REQUEST_OVERLAY) {
            mOverlayPath = path;
            mOverlay = bitmap;
            // A new overlay drops any earlier cut, so Next hands on the uncut photo.
            mCutOverlay = null;
            mCutArea.removeAllViews(); // the cut view of the old photo, which setOverlayImage recycles
            mFreeCutView = null;
            mPreview.setOverlayImage(bitmap);
        }
    }

    /** Shows the photo to draw round; pressed again, the photo keeps only what was drawn round. */
    public void cut(View view) {
        if (mFreeCutView == null) {
            // If no overlay has been picked, the first press does nothing and the cut screen stays
            // closed.
            if (mOverlay != null) {
                Magnifier magnifier = new Magnifier(this);
                mFreeCutView = new FreeCutView(this, mOverlay, mOverlayPath, magnifier);
                mCutArea.addView(mFreeCutView);
                mCutArea.addView(magnifier);
            }
            return;
        }
        // An empty outline closes the cut screen and leaves the current overlay unchanged.
        if (!mFreeCutView.isPathEmpty()) {
            // The cut is made at the current overlay's width and height, so it lines up with the
            // picture it replaces in the preview.
            mCutOverlay = mFreeCutView.getCutPhoto(mOverlay.getWidth(), mOverlay.getHeight());
            // Later cuts start from the cut picture, while mOverlayPath still names the original
            // file.
            mOverlay = mCutOverlay;
            mPreview.setOverlayImage(mCutOverlay);
        }
        mCutArea.removeAllViews();
        mFreeCutView = null;
    }

    public void next(View view) {
        // Checks the paths, not the bitmaps, so both layers must come from a successful pick.
        if (mUnderlayPath == null || mOverlayPath == null) {
            Toast.makeText(this, R.string.dp_diy_pick_two, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mCutOverlay != null) {
            // a copy: the editor frees its pictures when it closes, while this preview still shows the cut
            BitmapCabin.getInstance().putBitmap(BitmapCabin.KEY_REQUEST_CUT_BITMAP,
                    mCutOverlay.copy(Bitmap.Config.ARGB_8888, false));
        }
        // These paths point to the original files; a cut, when there is one, reaches the editor
        // only through BitmapCabin.
        startActivity(new Intent(this, DoubleExposureActivity.class)
                .putExtra(DoubleExposureActivity.EXTRA_EXPOSURE_UNDERLAY_PATH, mUnderlayPath)
                .putExtra(DoubleExposureActivity.EXTRA_EXPOSURE_OVERLAY_PATH, mOverlayPath));
    }
}
