/*
 * Exercises the double exposure editor, opened directly with an intent that carries an underlay
 * path and an overlay path, both written as flat-colour PNGs. The tests cover the blend list, the
 * alpha seek bar, the eraser with undo, saving a JPEG that the MediaStore can find, and the toast
 * shown when saving fails. writePicture and touch are public and static so that other test classes
 * can share them.
 */
package com.nordetix.doubleexposurelib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.nordetix.MediaStoreProvider;
import com.nordetix.doubleexposurelib.R;
import com.nordetix.doubleexposurelib.ui.widget.DoubleExposureLayout;
import com.nordetix.doubleexposurelib.utils.DoubleExposureUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoubleExposureActivityTest {

    @Test
    public void panelsBlendFadeAndEraseThePhoto() throws Exception {
        DoubleExposureActivity editor = editor();
        DoubleExposureLayout layout = (DoubleExposureLayout) editor.findViewById(R.id.dp_layout);
        // Child 1 of the layout is the photo view and child 2 is the ImageView showing the blended
        // result; the photo is expected to start at half opacity.
        View overlay = layout.getChildAt(1);
        ImageView blended = (ImageView) layout.getChildAt(2);
        assertEquals(0.5f, overlay.getAlpha(), 0.001f);

        RecyclerView blends = (RecyclerView) editor.findViewById(R.id.blend_filter_list);
        // Five blend entries are listed; clicking the one at index 2 must mark it selected and
        // give the blended view a bitmap.
        assertEquals(5, blends.getChildCount());
        blends.getChildAt(2).findViewById(R.id.filter_icon).performClick();
        assertEquals(View.VISIBLE, blends.getChildAt(2).findViewById(R.id.filter_selected).getVisibility());
        assertNotNull(((BitmapDrawable) blended.getDrawable()).getBitmap());

        editor.showAlphaPanel(null);
        // Lets the panel's layout run so the seek bar has a width to touch.
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar overlayAlpha = (SeekBar) editor.findViewById(R.id.overlay_alpha_seekbar);
        // A press and release at one fifth of the bar's width puts the progress near 20, so the
        // check accepts anything from 11 to 29 rather than one exact value.
        touch(overlayAlpha, MotionEvent.ACTION_DOWN, overlayAlpha.getWidth() / 5f, overlayAlpha.getHeight() / 2f);
        touch(overlayAlpha, MotionEvent.ACTION_UP, overlayAlpha.getWidth() / 5f, overlayAlpha.getHeight() / 2f);
        int alpha = overlayAlpha.getProgress();
        assertTrue(alpha > 10 && alpha < 30);
        // The progress becomes the photo view's alpha divided by 100; progress 20, for example,
        // gives 0.2.
        assertEquals(alpha / 100f, overlay.getAlpha(), 0.001f);
        // re-blended from the photo at that alpha (without GL the blend hands back the photo)
        Bitmap blend = ((BitmapDrawable) blended.getDrawable()).getBitmap();
        // For progress 20 the expected pixel alpha is 20 * 255 / 100 = 51, with 2 of slack for
        // rounding.
        assertEquals(alpha * 255 / 100, Color.alpha(blend.getPixel(blend.getWidth() / 2, blend.getHeight() / 2)), 2);
        // Entry 0 clears the blend: the drawable remains but holds no bitmap.
        blends.getChildAt(0).findViewById(R.id.filter_icon).performClick();
        assertNull(((BitmapDrawable) blended.getDrawable()).getBitmap());

        editor.showEraserPanel(null);
        int x = overlay.getWidth() / 2, y = overlay.getHeight() / 2;
        int shown = Color.alpha(layout.getVisibleOverlayBitmapWithAlpha().getPixel(x, y));
        assertTrue(shown > 0);
        // A 40-pixel stroke across the centre must drop the shown alpha there below an eighth of
        // its first value, and undo must restore that value exactly.
        touch(overlay, MotionEvent.ACTION_DOWN, x - 20, y);
        touch(overlay, MotionEvent.ACTION_MOVE, x + 20, y);
        touch(overlay, MotionEvent.ACTION_UP, x + 20, y);
        assertTrue(Color.alpha(layout.getVisibleOverlayBitmapWithAlpha().getPixel(x, y)) < shown / 8); // a soft brush
        editor.findViewById(R.id.undo).performClick();
        assertEquals(shown, Color.alpha(layout.getVisibleOverlayBitmapWithAlpha().getPixel(x, y)));
    }

    @Test
    public void saveWritesAJpegOfBothLayersAtTheSaveSizeIntoTheMediaStore() throws Exception {
        MediaStoreProvider.install();
        DoubleExposureActivity editor = editor();
        editor.showAlphaPanel(null);
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) editor.findViewById(R.id.overlay_alpha_seekbar)).setProgress(25);
        editor.save(null);
        // The toast carries the written path after "Saved to ".
        String path = ShadowToast.getTextOfLatestToast().toString().replace("Saved to ", "");
        assertTrue(path, path.endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(DoubleExposureUtils.getDoubleExposureResultSaveSize(editor), saved.getWidth());
        // The height should be three quarters of the width, matching the 4:3 template picture,
        // within 1% of the width.
        assertEquals(saved.getWidth() * 3 / 4, saved.getHeight(), saved.getWidth() / 100);
        // the blue photo at alpha 25 over the red template picture at 100
        int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // Blue at 25% over red gives red about 255 * 0.75 = 191 and blue about 255 * 0.25 = 64,
        // each allowed 8 of drift for JPEG loss.
        assertEquals(191, Color.red(pixel), 8);
        assertEquals(64, Color.blue(pixel), 8);
        // try-with-resources closes the cursor; the first row's DATA column must hold the saved
        // path.
        try (Cursor album = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null)) { // where the gallery finds it
            assertTrue(album.moveToFirst());
            assertEquals(path, album.getString(0));
        }
    }

    @Test
    public void aSaveThatCannotWriteSaysSo() throws Exception {
        DoubleExposureActivity editor = editor();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // An ordinary file named DoubleExposure in Pictures stops a folder of that name from being
        // made, so the save has nowhere to write.
        new File(pictures, "DoubleExposure").createNewFile(); // a file where the save folder would be
        editor.save(null);
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast().toString());
    }

    /** The editor as DpDownloadImpl opens it: a red 4:3 template picture under a blue 3:4 photo. */
    static DoubleExposureActivity editor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File underlay = new File(context.getCacheDir(), "underlay.png");
        File photo = new File(context.getCacheDir(), "photo.png");
        writePicture(underlay, 40, 30, Color.RED);
        writePicture(photo, 30, 40, Color.BLUE);
        Intent intent = new Intent(context, DoubleExposureActivity.class)
                .putExtra("EXTRA_EXPOSURE_UNDERLAY_PATH", underlay.getPath())
                .putExtra("EXTRA_EXPOSURE_OVERLAY_PATH", photo.getPath());
        DoubleExposureActivity editor = Robolectric.buildActivity(DoubleExposureActivity.class, intent).setup().get();
        // Runs any work the editor posted while starting, so callers find its layout filled in.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * Writes a width x height PNG filled with one colour; PNG is lossless, so decoding gives back
     * exactly that colour.
     */
    public static void writePicture(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Sends one single-pointer touch event whose down time and event time are both now, with meta
     * state 0, then recycles it; a gesture is built from a DOWN, any MOVEs and an UP, sent one
     * call at a time.
     */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
