/*
 * Drives the Picture in picture module from the launcher onward. openCategories starts StubServer
 * and the media store provider, then taps the module's launcher entry. openEditor goes on through
 * a category, its first template, the download and a picked photo of stripes into
 * EditActivityPiplib. picture renders the edit view into a SPAWIDTH square, and the tests read
 * pixels at positions set on a 1080 scale and multiplied by SPAWIDTH / 1080. assertColor compares
 * those pixels with a tolerance. tap climbs to the clickable ancestor of a view, and next builds
 * whatever activity was started last.
 */
package com.nordetix.photopiplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.nordetix.Await;
import com.nordetix.MediaStoreProvider;
import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.mirrorgrid.HomeActivity;
import com.nordetix.photopiplib.activitys.EditActivityPiplib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureInPictureTest {

    private static final int RED = Color.RED;
    private static final int PAPER = Color.rgb(250, 240, 220);

    @Test
    public void launcherEntryShowsTheCategories() throws Exception {
        Activity categories = openCategories();
        // find matches text by containment and ignores case, so these upper-case names need not
        // match the shown case.
        for (String name : new String[] { "THANKSGIVING", "MAGAZINE", "GLASS", "SCENE", "SHAPE", "LOVE" }) {
            assertFalse(name, find(categories, name).isEmpty());
        }
    }

    @Test
    public void downloadedTemplateOpensTheEditorWithThePhotoInItsBlock() throws Exception {
        EditActivityPiplib editor = openEditor("MAGAZINE");
        // Scaled positions multiply before dividing to keep integer precision: for a width of 720,
        // width * 600 / 1080 is 400, where width / 1080 * 600 would be 0.
        int width = ConstantLayoutLib.SPAWIDTH;
        Bitmap picture = picture(editor);
        assertColor(RED, picture.getPixel(width / 2, width * 600 / 1080)); // the block's centre: mid red stripe
        assertColor(PAPER, picture.getPixel(width * 90 / 1080, width / 2)); // beside the block: the template's paper

        View view = editor.findViewById(R.id.pip_edit_view);
        float x = width / 2f, y = width * 600 / 1080f;
        // The drag starts at the block's centre and moves 70 units of the 1080 scale to the left;
        // idle then runs anything the view posted before the picture is rendered again.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x - width * 70 / 1080f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x - width * 70 / 1080f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        picture = picture(editor);
        assertColor(Color.BLUE, picture.getPixel(width / 2, width * 600 / 1080)); // the next stripe came under it
        assertColor(PAPER, picture.getPixel(width * 90 / 1080, width / 2)); // the photo stays in its block
    }

    @Test
    public void blurSliderChangesThePhotoBehind() throws Exception {
        final EditActivityPiplib editor = openEditor("SHAPE");
        // x at 4/72 of the width is photo column 4 if the photo fills the square, and 4 / 8 % 2 ==
        // 0 puts it in the first red stripe.
        final int x = ConstantLayoutLib.SPAWIDTH * 4 / 72, y = ConstantLayoutLib.SPAWIDTH / 2; // behind: a red stripe
        int blurred = picture(editor).getPixel(x, y);
        // Before the slider is touched, the blur mixes stripes, so blue rises above 60 at a point
        // that is pure red when not blurred.
        assertTrue(Integer.toHexString(blurred), Color.blue(blurred) > 60); // red and blue stripes run together

        SeekBar slider = (SeekBar) editor.findViewById(R.id.pip_blur_seekbar);
        slider.setProgress(0);
        // setProgress alone does not fire onStopTrackingTouch, so the test calls it on the
        // listener the shadow exposes.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // The redraw comes back asynchronously; waiting for blue to fall under 20 keeps the
        // stricter check below from reading a half-finished picture.
        Await.until(() -> Color.blue(picture(editor).getPixel(x, y)) < 20);
        assertColor(RED, picture(editor).getPixel(x, y));
    }

    @Test
    public void turningTheScreenWhileTheBlurRunsKeepsTheAppRunning() throws Exception {
        EditActivityPiplib editor = openEditor("SHAPE");
        SeekBar slider = (SeekBar) editor.findViewById(R.id.pip_blur_seekbar);
        slider.setProgress(0);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        editor.recreate(); // destroys the editor while its blur runs; the blur's redraw comes after
        // No assertion follows: the test passes if the blur's ProgressDialog ends up hidden
        // without an exception from the destroyed editor.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing()); // the blur is done
    }

    @Test
    public void saveWritesTheComposedPictureIntoThePhotoFolder() throws Exception {
        EditActivityPiplib editor = openEditor("LOVE");
        File folder = new File(ConstantLayoutLib.PHOTO_SAVE_DIR);
        // Names already in the folder are remembered, so only the file this save writes is counted
        // below.
        List<String> before = folder.exists() ? Arrays.asList(folder.list()) : Collections.<String>emptyList();
        editor.findViewById(R.id.pip_save).performClick();

        File[] saved = folder.listFiles((dir, name) -> name.endsWith(".jpg") && !before.contains(name));
        assertEquals(1, saved.length);
        // The query goes to the provider that openCategories installed; only its first row is
        // checked against the saved file's path.
        try (Cursor album = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null)) { // where the photo tab finds it
            assertTrue(album.moveToFirst());
            assertEquals(saved[0].getPath(), album.getString(0));
        }
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        int width = ConstantLayoutLib.SPAWIDTH;
        assertEquals(width, picture.getWidth());
        // The centre of the saved picture should show the photo, and a point 2 pixels in from the
        // left edge, at mid height, should show the frame.
        assertColor(RED, picture.getPixel(width / 2, width / 2)); // the photo in the heart
        assertColor(Color.rgb(233, 30, 99), picture.getPixel(2, width / 2)); // the template's frame over it
    }

    /** From the launcher's entry through the store: the category, its first template, its download, the photo. */
    private EditActivityPiplib openEditor(String category) throws Exception {
        Activity categories = openCategories();
        tap(find(categories, category).get(0));
        final Activity main = next(categories);
        // The first preview tile appears only after the template list arrives, so the test waits
        // for it before tapping.
        Await.until(() -> main.findViewById(R.id.iv_mianpre_img) != null);
        tap(main.findViewById(R.id.iv_mianpre_img));
        Activity download = next(main);
        download.findViewById(com.nordetix.layoutlib.R.id.cpb_circularButton).performClick();
        // The download is taken as finished once its Download complete toast has been shown.
        Await.until(() -> "Download complete".equals(ShadowToast.getTextOfLatestToast()));
        // Storage permission is granted before the album button is tapped, as
        // MirrorModuleSteps.pickPhoto also does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download.findViewById(com.nordetix.layoutlib.R.id.id_plugin_pre_iv_album).performClick();
        Intent pick = shadowOf(download).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's answer hands back the striped photo's file Uri; the download page then
        // starts the editor, which next builds.
        shadowOf(download).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(stripedPhoto())));
        return (EditActivityPiplib) next(download);
    }

    private Activity openCategories() throws Exception {
        StubServer.start();
        MediaStoreProvider.install();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // get(0) takes the first view whose text contains the module's name.
        tap(find(home, "Picture in picture").get(0));
        return next(home);
    }

    /** A 72 x 72 photo of 8 pixel wide upright stripes, red then blue. */
    private static File stripedPhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 72; x++) {
            for (int y = 0; y < 72; y++) {
                // Stripe colour is (x / 8) % 2: columns 0 to 7 are red, 8 to 15 blue, 16 to 23
                // red, giving nine stripes that start and end red (64 to 71 gives 8, so red).
                photo.setPixel(x, y, x / 8 % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Bitmap picture(Activity editor) {
        Bitmap picture = Bitmap.createBitmap(ConstantLayoutLib.SPAWIDTH, ConstantLayoutLib.SPAWIDTH, Bitmap.Config.ARGB_8888);
        // Only the edit view is drawn, into a fresh SPAWIDTH square, so each call reflects the
        // view's current state.
        editor.findViewById(R.id.pip_edit_view).draw(new Canvas(picture));
        return picture;
    }

    private static void assertColor(int expected, int actual) {
        // The per-channel differences are summed and alpha is ignored. Against RED, 0xFFF01010
        // gives 15 + 16 + 16 = 47 and fails, while 0xFFF80808 gives 7 + 8 + 8 = 23 and passes.
        int distance = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), distance < 40);
    }

    private static ArrayList<View> find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the given text, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Taps the button or list item that holds view. */
    private static void tap(View view) {
        // Climbs from the view through its parents until it reaches one with a click listener,
        // such as the list item holding a label.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Unlike MirrorModuleSteps.next, the class is not checked here: whatever the last started
        // intent names is built and set up.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }
}
