/*
 * Covers the photo tab (tab 2) of the Mirror module's Happy category, with native graphics so
 * saved images really decode. The first test starts from an empty tab and downloads happy_two. It
 * picks the red and blue photo and saves it from the editor, then expects one photo in the tab.
 * That photo's viewer shares it as a readable image stream and deletes it after a confirm dialog,
 * which leaves the tab empty again. The second test calls the editor's refresh directly and leaves
 * the tab before the delayed work runs.
 */
package com.nordetix.layoutlib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.example.rcplatform.library_mirror.MirrorActivity;
import com.nordetix.apps.bean.MediaData;
import com.nordetix.layoutlib.LAYOUT;
import com.nordetix.layoutlib.R;
import com.nordetix.layoutlib.activitys.DownloadActivityLayoutLib;
import com.nordetix.layoutlib.activitys.MainActivityLayoutLib;
import com.nordetix.layoutlib.activitys.MirrorModuleSteps;
import com.nordetix.layoutlib.activitys.PhotoShowActivityLayoutlib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFragmentLayoutlibTest {

    @Test
    public void photoTabListsTheSavedPhotoWhichCanBeSharedAndDeleted() throws Exception {
        MainActivityLayoutLib main = MirrorModuleSteps.openCategory("Happy");
        // Waiting for zero items first makes the fragment exist and proves the tab starts empty,
        // so the single item later is the one this save wrote.
        MirrorModuleSteps.tabList(main, 2, 0);
        DownloadActivityLayoutLib download = MirrorModuleSteps.openTemplate(main, "happy_two");
        MirrorModuleSteps.download(download);
        MirrorActivity mirror = MirrorModuleSteps.pickPhoto(download, MirrorModuleSteps.redBluePhoto());
        MirrorModuleSteps.tap(mirror, "Save");
        // The save's work is posted to the main looper; running a second ahead lets it finish
        // before the tab is read.
        MirrorModuleSteps.runDelayed(1000);

        RecyclerView photos = MirrorModuleSteps.tabList(main, 2, 1);
        photos.getChildAt(0).performClick();
        PhotoShowActivityLayoutlib show = MirrorModuleSteps.next(main, PhotoShowActivityLayoutlib.class);
        File photo = new File(((List<MediaData>) show.getIntent().getSerializableExtra("imagedatalist")).get(0)
                .getPath());
        assertTrue(photo.exists());
        show.findViewById(R.id.iv_layoutlib_share).performClick();
        // A chooser is started, and the ACTION_SEND intent it wraps sits in EXTRA_INTENT along
        // with the photo's Uri.
        Intent share = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(photo.getPath(), stream.getPath());
        // Opening the Uri through the content resolver and decoding it proves the shared stream is
        // a real image, not just a matching path.
        assertNotNull(BitmapFactory.decodeStream(show.getContentResolver().openInputStream(stream)));
        show.findViewById(R.id.iv_layoutlib_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the deletion and the viewer's finish, which are posted after the dialog's button
        // click.
        MirrorModuleSteps.runDelayed(1000);

        assertFalse(photo.exists());
        assertTrue(show.isFinishing());
        MirrorModuleSteps.tabList(main, 2, 0);
    }

    @Test
    public void photoTabLeftWithinASecondOfASaveIsNotReloaded() throws Exception {
        MainActivityLayoutLib main = MirrorModuleSteps.openCategory("Happy");
        MirrorModuleSteps.tabList(main, 2, 0);
        LAYOUT.refleshPhoto(main); // as the editor's save does
        // idle runs only what the refresh posted for now; its delayed part stays queued until
        // runDelayed below.
        shadowOf(Looper.getMainLooper()).idle();
        MirrorModuleSteps.tabList(main, 0, -1);

        // There is no assertion: the test passes if the delayed work runs after the photo tab was
        // left without throwing.
        MirrorModuleSteps.runDelayed(1000);
    }
}
