/*
 * Double-exposure editor. onCreate loads both bitmaps at the save size, sets up the
 * DoubleExposureLayout and adds the three panel fragments. showPanel switches which panel is
 * visible and how a touch on the overlay acts. The fragments and the layout report changes through
 * the listener methods. Live changes such as alpha or eraser size go straight to the layout. When
 * an edit finishes (a blend is chosen, an alpha drag ends, an eraser reset or undo, a touch
 * lifts), blend() rebuilds the blended bitmap from the visible, alpha-applied pictures.
 * mBlendClass decides whether any blend is made. save renders the layout to a JPEG at the save
 * size.
 */
package com.nordetix.doubleexposurelib.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nordetix.doubleexposurelib.R;
import com.nordetix.doubleexposurelib.data.filter.DoubleExposureFilterBean;
import com.nordetix.doubleexposurelib.ui.fragment.BlendFilterListFragment;
import com.nordetix.doubleexposurelib.ui.fragment.DpAlphaAdjustFragment;
import com.nordetix.doubleexposurelib.ui.fragment.EraserFragment;
import com.nordetix.doubleexposurelib.ui.widget.DoubleExposureLayout;
import com.nordetix.doubleexposurelib.ui.widget.EraserImageView;
import com.nordetix.doubleexposurelib.utils.BitmapCabin;
import com.nordetix.doubleexposurelib.utils.DoubleExposureUtils;
import com.nordetix.filter.opengl.OpenGLBlendFilter;
import com.nordetix.filter.opengl.filter.BlendFilter;
import com.nordetix.layoutlib.utils.FileUtil;
import com.nordetix.layoutlib.utils.ScaleBitmap;
import com.nordetix.moreapp.util.RCImageUtils;

import java.io.File;
import java.io.IOException;

/**
 * The double-exposure editor: the underlay picture (a template's image or a DIY photo) under the user's photo, with
 * panels to blend them (BlendFilterListFragment), set each one's alpha (DpAlphaAdjustFragment) and erase parts of
 * the photo (EraserFragment), and a save to a JPEG. A cut photo handed over in BitmapCabin takes the photo's place.
 */
public class DoubleExposureActivity extends FragmentActivity implements BlendFilterListFragment.BlendFilterListListener,
        DpAlphaAdjustFragment.DpAlphaAdjustListener, EraserFragment.EraserListener,
        DoubleExposureLayout.DoubleExposureLayoutListener {
    public static final String EXTRA_EXPOSURE_UNDERLAY_PATH = "EXTRA_EXPOSURE_UNDERLAY_PATH";
    public static final String EXTRA_EXPOSURE_OVERLAY_PATH = "EXTRA_EXPOSURE_OVERLAY_PATH";
    /**
     * showPanel walks this list, so a new panel must be added here to be hidden when another is
     * shown.
     */
    private static final int[] PANELS = {R.id.dp_blend_panel, R.id.dp_alpha_panel, R.id.dp_eraser_panel};

    private DoubleExposureLayout mLayout;
    /** The blend chosen; null blends nothing and shows the two pictures stacked. */
    private Class<? extends BlendFilter> mBlendClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both pictures are loaded with their width capped at the same save size that save() later
        // uses.
        int size = DoubleExposureUtils.getDoubleExposureResultSaveSize(this);
        final Bitmap underlay = ScaleBitmap.getMaxWidthBitmap(getIntent().getStringExtra(EXTRA_EXPOSURE_UNDERLAY_PATH), size);
        // getAndRemove hands the cut bitmap over once, so it is no longer held in BitmapCabin
        // afterwards.
        Bitmap overlay = BitmapCabin.getInstance().getAndRemove(BitmapCabin.KEY_REQUEST_CUT_BITMAP);
        if (overlay == null) {
            overlay = ScaleBitmap.getMaxWidthBitmap(getIntent().getStringExtra(EXTRA_EXPOSURE_OVERLAY_PATH), size);
        }
        // Checked before setContentView, so a failed load closes the screen without building the
        // UI.
        if (underlay == null || overlay == null) {
            Toast.makeText(this, R.string.dp_open_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.dp_activity_double_exposure);
        mLayout = (DoubleExposureLayout) findViewById(R.id.dp_layout);
        mLayout.setUnderlayBitmap(underlay);
        mLayout.setOverlayBitmap(overlay);
        mLayout.setDoubleExposureLayoutListener(this);
        final View center = findViewById(R.id.dp_center);
        // Posted so it runs after layout, when center has its measured size. Example: center
        // 1000x800 and underlay 2000x1000 give scale min(0.5, 0.8) = 0.5, so the canvas is
        // 1000x500.
        center.post(new Runnable() {
            @Override
            public void run() {
                // the canvas takes the underlay's shape, as large as fits
                float scale = Math.min((float) center.getWidth() / underlay.getWidth(),
                        (float) center.getHeight() / underlay.getHeight());
                mLayout.setLayoutParams(new ViewGroup.LayoutParams(Math.round(underlay.getWidth() * scale),
                        Math.round(underlay.getHeight() * scale)));
            }
        });
        // On recreation the fragment manager restores the panels itself, and adding them again
        // would duplicate them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dp_blend_panel, new BlendFilterListFragment())
                    .add(R.id.dp_alpha_panel, new DpAlphaAdjustFragment())
                    .add(R.id.dp_eraser_panel, new EraserFragment())
                    .commit();
        }
    }

    public void showBlendPanel(View view) {
        showPanel(R.id.dp_blend_panel);
    }

    public void showAlphaPanel(View view) {
        showPanel(R.id.dp_alpha_panel);
    }

    /** The eraser panel shown, a touch on the photo erases it; otherwise it moves and zooms the photo. */
    public void showEraserPanel(View view) {
        showPanel(R.id.dp_eraser_panel);
    }

    private void showPanel(int shown) {
        for (int panel : PANELS) {
            findViewById(panel).setVisibility(panel == shown ? View.VISIBLE : View.GONE);
        }
        // Only the eraser panel puts the overlay into erase mode. Every other panel leaves it in
        // move mode.
        mLayout.setOverlayEraserMode(shown == R.id.dp_eraser_panel
                ? EraserImageView.EraserMode.ERASER : EraserImageView.EraserMode.MOVE);
    }

    private void blend() {
        // With no blend chosen, the blended bitmap is cleared rather than computed.
        if (mBlendClass == null) {
            mLayout.setBlendBitmap(null);
            return;
        }
        OpenGLBlendFilter filter = new OpenGLBlendFilter(mBlendClass);
        // The underlay is the blend input and the overlay the filtered picture. Both are taken as
        // currently shown, so alpha and erasing are part of the result.
        filter.setBlendBitmap(mLayout.getVisibleUnderlayBitmapWithAlpha());
        mLayout.setBlendBitmap(filter.filterBitmap(this, mLayout.getVisibleOverlayBitmapWithAlpha(), false));
    }

    @Override
    public void onBlendFilterBeanSelected(DoubleExposureFilterBean bean) {
        mBlendClass = bean.getClazz();
        blend();
    }

    @Override
    public void onUnderlayAlphaChanged(int alpha) {
        // Alpha is applied live while dragging, but the blend is rebuilt only in
        // onDpAlphaStopChanged, once per drag.
        mLayout.setUnderlayAlpha(alpha);
    }

    @Override
    public void onOverlayAlphaChanged(int alpha) {
        mLayout.setOverlayAlpha(alpha);
    }

    @Override
    public void onDpAlphaStopChanged() {
        blend();
    }

    @Override
    public void onEraserReset() {
        // The reset runs first so blend() works from the restored overlay. The same order applies
        // to undo below.
        mLayout.eraserReset();
        blend();
    }

    @Override
    public void onEraserUndo() {
        mLayout.eraserUndo();
        blend();
    }

    @Override
    public void onEraserSizeChanged(float size) {
        // Only the brush size changes here, so nothing is re-blended.
        mLayout.setEraserSize(size);
    }

    @Override
    public void onOverlayActionUp() {
        // A finished move, zoom or erase of the overlay changes what is visible, so the blend is
        // rebuilt.
        blend();
    }

    @Override
    public void onOverlaySingleTapUp() {
    }

    /** Saves the canvas as shown, its longest side at the save size, as a JPEG in the module's picture folder. */
    public void save(View view) {
        // Example: a 1000x500 layout with a save size of 2000 gives scale 2, so the result is
        // 2000x1000.
        float scale = (float) DoubleExposureUtils.getDoubleExposureResultSaveSize(this)
                / Math.max(mLayout.getWidth(), mLayout.getHeight());
        Bitmap result = Bitmap.createBitmap(Math.round(mLayout.getWidth() * scale),
                Math.round(mLayout.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The white fill comes first so transparent areas come out white in the JPEG.
        canvas.drawColor(Color.WHITE);
        canvas.scale(scale, scale);
        mLayout.draw(canvas);
        File file = DoubleExposureUtils.generateDoubleExposureResultFile(this);
        try {
            FileUtil.saveBitmap(result, file.getPath());
            // Inside the try, so a failed write skips the gallery notification.
            RCImageUtils.notifyAlbumInsertToContentProvider(this, file);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.dp_save_failed, Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // Recycled on both the success and failure paths; the bitmap is not used after saving.
            result.recycle();
        }
        // The screen stays open after a save, and the toast shows the saved file's path.
        Toast.makeText(this, getString(R.string.dp_saved, file.getPath()), Toast.LENGTH_SHORT).show();
    }
}
