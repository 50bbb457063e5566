/*
 * Drives the DIY double exposure flow from the home screen by tapping tiles, writing flat-colour
 * PNGs into the cache and handing them back as picked pictures through Robolectric's
 * activity-result shadow. It borrows tap and next from DoubleExposureStoreTest and touch and
 * writePicture from DoubleExposureActivityTest. One test cuts a shape out of the photo and checks
 * what the editor receives. The other checks that picking a new photo while cutting empties the
 * cut area.
 */
package com.nordetix.doubleexposurelib.ui;

import static com.nordetix.doubleexposurelib.ui.DoubleExposureActivityTest.touch;
import static com.nordetix.doubleexposurelib.ui.DoubleExposureActivityTest.writePicture;
import static com.nordetix.doubleexposurelib.ui.layout.DoubleExposureStoreTest.next;
import static com.nordetix.doubleexposurelib.ui.layout.DoubleExposureStoreTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nordetix.doubleexposurelib.R;
import com.nordetix.doubleexposurelib.ui.widget.DoubleExposureLayout;
import com.nordetix.mirrorgrid.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiyExposureTemplateActivityTest {

    /** Double exposure 1's DIY tile, a 40 x 30 background (background.png) and a 30 x 40 photo picked. */
    private static Activity diyWithBothPictures() throws Exception {
        // Home screen to category screen to DIY screen; next builds whichever activity the
        // preceding tap started.
        Activity categories = next(tap(Robolectric.buildActivity(HomeActivity.class).setup().get(), "Double exposure 1"));
        Activity diy = next(tap(categories, "DIY"));
        File background = new File(diy.getCacheDir(), "background.png");
        File photo = new File(diy.getCacheDir(), "photo.png");
        writePicture(background, 40, 30, Color.RED);
        writePicture(photo, 30, 40, Color.BLUE);
        // pick answers the request that the tap just before it started, so each tap must come
        // directly before its own pick.
        pick(tap(diy, "Background"), background);
        pick(tap(diy, "Photo"), photo);
        return diy;
    }

    @Test
    public void diyTileLeadsToTheEditorWithTheBackgroundAndTheCutPhoto() throws Exception {
        Activity diy = diyWithBothPictures();

        // Cut is tapped once before tracing to get the cutting view into dp_diy_cut_area, and once
        // more after the trace.
        tap(diy, "Cut");
        View cut = ((ViewGroup) diy.findViewById(R.id.dp_diy_cut_area)).getChildAt(0);
        // Traces a closed path through (5,5), (25,5), (25,35) and (5,35), ending near the start at
        // (5,8), in the cut view's own coordinates.
        touch(cut, MotionEvent.ACTION_DOWN, 5, 5);
        for (float[] at : new float[][]{{25, 5}, {25, 35}, {5, 35}, {5, 8}}) {
            touch(cut, MotionEvent.ACTION_MOVE, at[0], at[1]);
        }
        touch(cut, MotionEvent.ACTION_UP, 5, 8);
        tap(diy, "Cut");

        DoubleExposureActivity editor = next(tap(diy, "Next"));
        // The editor receives the background file's path as its underlay.
        assertEquals(new File(diy.getCacheDir(), "background.png").getPath(), editor.getIntent().getStringExtra("EXTRA_EXPOSURE_UNDERLAY_PATH"));
        DoubleExposureLayout layout = (DoubleExposureLayout) editor.findViewById(R.id.dp_layout);
        Bitmap overlay = layout.getOverlayBitmap();
        // Pixel (28,38) lies outside the traced rectangle, so it is expected to be cut away to
        // full transparency; (15,20) lies inside it and keeps full alpha.
        assertEquals(0, Color.alpha(overlay.getPixel(28, 38)));
        assertEquals(255, Color.alpha(overlay.getPixel(15, 20)));

        // erasing beside the cut, where the photo is clear, leaves it clear
        editor.showEraserPanel(null);
        View photo = layout.getChildAt(1);
        // x is taken at 28/30 of the photo view's width, the column that the cut left clear, so
        // the stroke runs over already transparent pixels; a view 300 wide, for example, gives x =
        // 280.
        int x = photo.getWidth() * 28 / 30, y = photo.getHeight() / 2;
        touch(photo, MotionEvent.ACTION_DOWN, x, y - 10);
        touch(photo, MotionEvent.ACTION_MOVE, x, y + 10);
        touch(photo, MotionEvent.ACTION_UP, x, y + 10);
        assertEquals(0, Color.alpha(layout.getVisibleOverlayBitmapWithAlpha().getPixel(x, y)));
    }

    @Test
    public void anotherPhotoPickedWhileCuttingClosesTheCutOfTheOldOne() throws Exception {
        Activity diy = diyWithBothPictures();
        tap(diy, "Cut");
        File other = new File(diy.getCacheDir(), "other.png");
        writePicture(other, 20, 40, Color.BLUE);
        pick(tap(diy, "Photo"), other);

        View screen = diy.getWindow().getDecorView();
        // Runs the main looper's pending work so the new photo is laid out before the draw.
        shadowOf(Looper.getMainLooper()).idle(); // the next layout
        // Draws the whole window into an off-screen bitmap so that any work done while drawing has
        // happened before the cut area is checked.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(0, ((ViewGroup) diy.findViewById(R.id.dp_diy_cut_area)).getChildCount());
    }

    /**
     * Replies to the most recent start-for-result with RESULT_OK and the picture's file URI, as a
     * gallery picker would; a request must already be pending, or dereferencing .intent fails.
     */
    private static void pick(Activity activity, File picture) {
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
