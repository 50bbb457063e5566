/*
 * Drives the mirror module from a template category through the download screen and the photo
 * picker into MirrorActivity, using MirrorModuleSteps, then checks what the editor does with the
 * picked file. saved runs that path with the red and blue photo, taps Save and decodes the single
 * JPEG left in ConstantLayoutLib.PHOTO_SAVE_DIR. assertColor then samples that JPEG at fractional
 * positions. A separate test feeds a text file named .jpg and expects the editor to finish with
 * its load-failed toast. Native graphics mode makes Robolectric really decode and draw bitmaps,
 * which the colour checks depend on.
 */
package com.example.rcplatform.library_mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.layoutlib.activitys.DownloadActivityLayoutLib;
import com.nordetix.layoutlib.activitys.MirrorModuleSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorActivityTest {

    /** The JPEG that the editor of the template named saves, for the red and blue photo. */
    private static Bitmap saved(String category, String template) throws Exception {
        DownloadActivityLayoutLib download = MirrorModuleSteps.openTemplate(
                MirrorModuleSteps.openCategory(category), template);
        MirrorModuleSteps.download(download);
        MirrorActivity mirror = MirrorModuleSteps.pickPhoto(download, MirrorModuleSteps.redBluePhoto());

        MirrorModuleSteps.tap(mirror, "Save");

        // Saving finishes the editor, and the file is listed straight after the tap with no wait,
        // so the JPEG must already be written by then.
        assertTrue(mirror.isFinishing());
        // Exactly one .jpg is required, so the save directory must hold no other JPEG when the
        // test runs; a second file fails the count.
        File[] saved = new File(ConstantLayoutLib.PHOTO_SAVE_DIR).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        // The Options object is passed so that decodeFile fills outMimeType, which shows the file
        // is really JPEG and not only named so.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // Only the width is fixed, to SPAWIDTH; the height is not checked.
        assertEquals(ConstantLayoutLib.SPAWIDTH, jpeg.getWidth());
        return jpeg;
    }

    private static void assertColor(int expected, Bitmap image, float x, float y) {
        // x and y are fractions of the image size. For a 1000-pixel-wide image, x = 0.9 samples
        // column 900, and truncation keeps any x below 1 inside the bitmap.
        int pixel = image.getPixel((int) (x * image.getWidth()), (int) (y * image.getHeight()));
        String at = x + "," + y + ": " + Integer.toHexString(pixel);
        // Each channel may differ from the expected colour by up to 40 of 255, which leaves room
        // for JPEG compression.
        assertEquals(at, Color.red(expected), Color.red(pixel), 40);
        assertEquals(at, Color.green(expected), Color.green(pixel), 40);
        assertEquals(at, Color.blue(expected), Color.blue(pixel), 40);
    }

    @Test
    public void aFileThatIsNotAPictureClosesTheEditorWithItsToast() throws Exception {
        DownloadActivityLayoutLib download = MirrorModuleSteps.openTemplate(
                MirrorModuleSteps.openCategory("Fashion"), "fashion_two");
        MirrorModuleSteps.download(download);
        // Text bytes are written under a .jpg name, so only decoding, not the file name, can show
        // that the file is not a picture.
        File text = new File(download.getCacheDir(), "note.jpg");
        Files.write(text.toPath(), "not a picture".getBytes());

        MirrorActivity mirror = MirrorModuleSteps.pickPhoto(download, text);

        assertTrue(mirror.isFinishing());
        assertEquals(mirror.getString(R.string.mirror_load_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesAJpegOfThePhotoInTheRectangleTemplate() throws Exception {
        // stubs/server/data/templates/0/10/1_fashion_two: two halves, mg_two_rect_normal_reverse
        Bitmap jpeg = saved("Fashion", "fashion_two");

        // The two halves mirror each other: red at both outer edges and blue on both sides of the
        // centre line.
        assertColor(Color.RED, jpeg, 0.1f, 0.5f);
        assertColor(Color.BLUE, jpeg, 0.4f, 0.5f);
        assertColor(Color.BLUE, jpeg, 0.6f, 0.5f);
        assertColor(Color.RED, jpeg, 0.9f, 0.5f);
    }

    @Test
    public void savesAJpegOfThePhotoInThePointsTemplateUnderItsForeground() throws Exception {
        // stubs/server/data/templates/0/11/3_creative_hollow: four triangles meeting in the middle,
        // mg_hollow_normal_reverse_normal_reverse, under a white frame
        Bitmap jpeg = saved("Creative", "creative_hollow");

        assertColor(Color.RED, jpeg, 0.3f, 0.15f);
        assertColor(Color.BLUE, jpeg, 0.7f, 0.5f);
        // A point near the left edge falls on the white frame rather than on the photo.
        assertColor(Color.WHITE, jpeg, 0.01f, 0.5f);
    }
}
