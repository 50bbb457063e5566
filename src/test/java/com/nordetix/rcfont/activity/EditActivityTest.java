/*
 * Drives the editor from start to finish through EditorSteps. Each test first opens a template
 * from the store as a user would, then checks the layer stack under watermark_grand. The checks
 * cover texts, stickers, dragging and undo, the text-edit round trip, colour changes, saving, a
 * picked background photo, and leaving while a load is pending. The text helper treats the topmost
 * layer as the text layer. The touch helper sends raw events straight to the layer container.
 */
package com.nordetix.rcfont.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.nordetix.Await;
import com.nordetix.MediaStoreProvider;
import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.rcfont.EditorSteps;
import com.nordetix.rcfont.R;
import com.nordetix.rcfont.configUtil.DownloadIm;
import com.nordetix.rcfont.db.MaterialDatabase;
import com.nordetix.rcfont.widget.MagicTextView;
import com.nordetix.rcfont.widget.watermark.CustomeWatermarkController;
import com.nordetix.rcfont.widget.watermark.TextWatermarkWrapperInterface;
import com.nordetix.rcfont.widget.watermark.WatermarkWrapperInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @Test
    public void templateFromTheStoreShowsItsTextsAndStickers() throws Exception {
        EditActivity editor = EditorSteps.openFirstTemplate("Font 2", 0);
        ViewGroup layers = (ViewGroup) editor.findViewById(R.id.watermark_grand);
        // This template has three layers: index 1 is read as the sticker below, and text() reads
        // the last one.
        assertEquals(3, layers.getChildCount());
        ImageView sticker = (ImageView) ((WatermarkWrapperInterface) layers.getChildAt(1)).getWatermarkView();
        assertEquals(254, sticker.getDrawable().getIntrinsicWidth());
        MagicTextView text = text(editor);
        assertEquals("Snow\nday", text.getText().toString());
        assertTrue(text.getFontPath().endsWith("3_snow_day/tuffy_bold.ttf"));
        assertEquals(0xFFFFFFFF, text.getCurrentTextColor());
    }

    @Test
    public void font1MenuAddsABuiltInTextTemplate() throws Exception {
        // The first Font 1 template opens with two layers; choosing a built-in text template adds
        // a third on top.
        EditActivity editor = EditorSteps.openFirstTemplate("Font 1", 0);
        ViewGroup layers = (ViewGroup) editor.findViewById(R.id.watermark_grand);
        assertEquals(2, layers.getChildCount());
        final ListView templates = (ListView) editor.findViewById(R.id.lv_rc_text);
        // The template list fills asynchronously, so the test waits for all three entries before
        // clicking.
        Await.until(() -> templates.getAdapter().getCount() == 3);
        // Position 1 and id 1 pick the second entry, whose new text layer lands last, where text()
        // looks.
        templates.performItemClick(templates.getChildAt(1), 1, 1);
        assertEquals(3, layers.getChildCount());
        assertEquals("Best\nwishes", text(editor).getText().toString());
        assertTrue(text(editor).getFontPath().endsWith("/text_sticker_01/tuffy_bold.ttf"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void textEditedInTextEditActivityChangesTheText() throws Exception {
        EditActivity editor = EditorSteps.openFirstTemplate("Font 2", 0);
        EditorSteps.click(editor, "Text");
        editor.findViewById(R.id.btn_edit_text).performClick();
        // The editor starts the text screen for a result; the same request is kept so the result
        // can be passed back for it with receiveResult.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity textEdit = EditorSteps.start(request);
        assertEquals("Snow\nday", ((EditText) textEdit.findViewById(R.id.magic_text)).getText().toString());
        // The field's float text size must equal the integer dimension text_input_text_size,
        // within half a pixel for rounding.
        assertEquals(textEdit.getResources().getDimensionPixelSize(R.dimen.text_input_text_size),
                ((EditText) textEdit.findViewById(R.id.magic_text)).getTextSize(), 0.5f);
        ((EditText) textEdit.findViewById(R.id.magic_text)).setText("Let it snow");
        textEdit.findViewById(R.id.ib_text_confirm).performClick();
        // The result that the confirm click set on the text screen is handed back to the editor,
        // which then shows the new text.
        shadowOf(editor).receiveResult(request, shadowOf(textEdit).getResultCode(), shadowOf(textEdit).getResultIntent());
        assertEquals("Let it snow", text(editor).getText().toString());
    }

    @Test
    public void outlineTransparencyLeavesTheTextColour() throws Exception {
        EditActivity editor = EditorSteps.openFirstTemplate("Font 2", 0);
        EditorSteps.click(editor, "Text");
        editor.findViewById(R.id.btn_edit_color).performClick();
        // Runs the work queued on the main thread by the colour click before the Outline tab is
        // searched for by its text.
        shadowOf(Looper.getMainLooper()).idle();
        EditorSteps.click(editor, "Outline");
        ((SeekBar) editor.findViewById(R.id.color_seekbar)).setProgress(50);
        // Moving the seek bar while Outline is selected must leave the text colour at the
        // template's 0xFFFFFFFF, as checked in the first test.
        assertEquals(0xFFFFFFFF, text(editor).getCurrentTextColor());
    }

    @Test
    public void dragMovesAStickerAndUndoBringsItBackAfterItIsDeleted() throws Exception {
        EditActivity editor = EditorSteps.openFirstTemplate("Font 2", 0);
        ViewGroup layers = (ViewGroup) editor.findViewById(R.id.watermark_grand);
        WatermarkWrapperInterface sticker = (WatermarkWrapperInterface) layers.getChildAt(1);
        // The drag goes from (800, 800) to (500, 500) in two moves of 150 px, starting over the
        // sticker; its wrapper must follow by 500 - 800 = -300 on each axis, within 5 px.
        touch(layers, MotionEvent.ACTION_DOWN, 800);
        touch(layers, MotionEvent.ACTION_MOVE, 650);
        touch(layers, MotionEvent.ACTION_MOVE, 500);
        touch(layers, MotionEvent.ACTION_UP, 500);
        assertEquals(-300, sticker.getWrapperView().getTranslationX(), 5);
        assertEquals(-300, sticker.getWrapperView().getTranslationY(), 5);

        // Deleting drops the layer count to 2; undo through the controller singleton must put back
        // the very same wrapper at index 1 with its drag offset kept.
        sticker.getDeleteView().performClick();
        assertEquals(2, layers.getChildCount());
        CustomeWatermarkController.getInstance().undo();
        assertSame(sticker, layers.getChildAt(1));
        assertEquals(-300, sticker.getWrapperView().getTranslationX(), 5);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesThePictureAsAJpegIntoThePhotoFolder() throws Exception {
        // MediaStoreProvider is installed before the editor exists, so the album query below goes
        // to it.
        MediaStoreProvider.install();
        EditActivity editor = EditorSteps.openFirstTemplate("Font 2", 0);
        File folder = new File(editor.getIntent().getStringExtra("photoSaveRoot"));
        // Files already in the photo folder are noted so only the jpeg written by this save is
        // counted.
        List<String> before = folder.exists() ? Arrays.asList(folder.list()) : Collections.<String>emptyList();
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // Saving runs asynchronously; the toast text marks its end.
        Await.until(() -> "Saved to the album".equals(ShadowToast.getTextOfLatestToast()));

        File[] saved = folder.listFiles((dir, name) -> name.endsWith(".jpg") && !before.contains(name));
        assertEquals(1, saved.length);
        // The first row of the images table must hold the saved file's absolute path in its DATA
        // column.
        try (Cursor album = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(album.moveToFirst());
            assertEquals(saved[0].getAbsolutePath(), album.getString(0));
        }
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture must be a MEDIUMSIZE square.
        int size = ConstantLayoutLib.MEDIUMSIZE;
        assertEquals(size, picture.getWidth());
        assertEquals(size, picture.getHeight());
        // Pixel (2, 2) is checked against one colour, and a point 130/170 of the way along each
        // side against another. Multiplying first keeps the ratio: size * (130 / 170) would be 0
        // in integer arithmetic. For a size of 1020 the point is 1020 * 130 / 170 = 780.
        assertColor(0xFFB3E5FC, picture.getPixel(2, 2));
        assertColor(0xFFFFFFFF, picture.getPixel(size * 130 / 170, size * 130 / 170));
    }

    @Test
    public void photoPickedForTheTemplateBecomesItsBackground() throws Exception {
        EditActivity template = EditorSteps.openFirstTemplate("Font 2", 0);
        // A blank 40 x 30 JPEG in the app's external files folder serves as the picked photo.
        File photo = new File(template.getExternalFilesDir(null), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent shown = template.getIntent();
        // DownloadIm starts the editor again with the photo path plus the current template's
        // folder name, zip root and photo root; the resulting intent is read back from the
        // template activity.
        new DownloadIm().startEditActivity(template, photo.getPath(), shown.getStringExtra("dirName"),
                shown.getStringExtra("zipSaveRoot"), shown.getStringExtra("photoSaveRoot"));
        final Activity editor = EditorSteps.startEditor(shadowOf(template).getNextStartedActivity());
        // Once fibv is visible the photo is shown, and the template's own layer at index 0 must
        // then be hidden.
        Await.until(() -> editor.findViewById(R.id.fibv).getVisibility() == View.VISIBLE);
        ViewGroup layers = (ViewGroup) editor.findViewById(R.id.watermark_grand);
        assertEquals(View.GONE, ((WatermarkWrapperInterface) layers.getChildAt(0)).getWatermarkView().getVisibility());
    }

    @Test
    public void leavingTheEditorWhileTheStickerListLoadsDoesNotCrash() throws Exception {
        EditActivity editor = EditorSteps.openFirstTemplate("Font 2", 0);
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on any thread without its own handler are captured here instead of
        // ending the run; the old handler is restored in the finally block.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            synchronized (MaterialDatabase.getInstance(editor)) { // the list's load waits for the database
                // The sticker click and leaveEditor both run while the monitor is held, so the
                // load can only go on after the activity is destroyed.
                EditorSteps.click(editor, "Sticker");
                EditorSteps.leaveEditor();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the load either crashes its thread or hands its list to the main thread
            for (int i = 0; i < 100 && crash.get() == null && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(50);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash.get());
    }

    private static void assertColor(int expected, int actual) {
        // Compares the four 8-bit channels one at a time (shifts 0, 8, 16 and 24), each within 6,
        // so JPEG rounding passes. For example, an expected low byte of 0xFC accepts 0xF6 through
        // 0xFF.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(expected >>> shift & 0xFF, actual >>> shift & 0xFF, 6);
        }
    }

    /** A touch at (at, at) in the layers' own pixels (those of the 1080 px picture). */
    private static void touch(ViewGroup layers, int action, float at) {
        // Down time 0, event time now, x and y both set to at, and no meta state, so every touch
        // lies on the diagonal.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at, at, 0);
        layers.dispatchTouchEvent(event);
        event.recycle();
    }

    private static MagicTextView text(EditActivity editor) {
        ViewGroup layers = (ViewGroup) editor.findViewById(R.id.watermark_grand);
        // The last child is taken to be a text layer, and its first text view a MagicTextView.
        return (MagicTextView) ((TextWatermarkWrapperInterface) layers.getChildAt(layers.getChildCount() - 1)).getTextViews()[0];
    }
}
