/*
 * Follows the double exposure store from the home screen. A launcher tile opens a category list, a
 * category opens the shared template browser, and a downloaded template plus a picked photo opens
 * the editor. The download test runs against a local stub server and waits on background work with
 * Await. tap and next are public so other test classes can drive screens the same way.
 */
package com.nordetix.doubleexposurelib.ui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordetix.Await;
import com.nordetix.doubleexposurelib.R;
import com.nordetix.doubleexposurelib.data.DoubleExposurePrefs;
import com.nordetix.doubleexposurelib.ui.DoubleExposureActivity;
import com.nordetix.doubleexposurelib.ui.widget.DoubleExposureLayout;
import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.layoutlib.activitys.MainActivityLayoutLib;
import com.nordetix.mirrorgrid.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoubleExposureStoreTest {

    @Test
    public void launcherEntryShowsTheVariantsCategoriesAndKeepsItsVersion() throws Exception {
        // The "Double exposure 2" tile must show all four of its categories.
        Activity categories = next(tap(Robolectric.buildActivity(HomeActivity.class).setup().get(), "Double exposure 2"));
        for (String name : new String[]{"City", "Art", "Flower", "Nature"}) {
            assertTrue(name, shows(categories, name));
        }
        tap(categories, "Flower");
        Intent templates = shadowOf(categories).getNextStartedActivity();
        assertEquals(MainActivityLayoutLib.class.getName(), templates.getComponent().getClassName());
        // Flower opens the template browser with request type 14, and the tile's click version is
        // expected to be stored as 102.
        assertEquals(14, templates.getIntExtra("requesttype", 0));
        assertEquals(102, DoubleExposurePrefs.getClickVersion(categories));
    }

    @Test
    public void downloadedTemplateOpensTheEditorWithBothPictures() throws Exception {
        StubServer.start();
        // Grants the storage permission before the download is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity categories = next(tap(Robolectric.buildActivity(HomeActivity.class).setup().get(), "Double exposure 1"));
        final Activity templates = next(tap(categories, "City"));
        final RecyclerView list = (RecyclerView) templates.findViewById(com.nordetix.layoutlib.R.id.id_main_filter_grid);
        // Waits until the template list has been filled from the stub server.
        Await.until(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Activity download = next(templates);
        download.findViewById(com.nordetix.layoutlib.R.id.cpb_circularButton).performClick();
        final File underlay = new File(ConstantLayoutLib.ZIP_CACHE_DIR, "201_dp_city/underlay.png");
        // Waits until the unpacked underlay exists and the zip beside its folder is gone, which
        // the test takes as the end of the unzip.
        Await.until(() -> underlay.isFile() && !new File(underlay.getParent() + ".zip").exists());
        com.nordetix.layoutlib.activitys.MirrorModuleSteps.runDelayed(1500);

        File photo = new File(download.getCacheDir(), "photo.png");
        com.nordetix.doubleexposurelib.ui.DoubleExposureActivityTest.writePicture(photo, 30, 40, android.graphics.Color.BLUE);
        // The album button starts a picker for a result, which is answered with the photo's file
        // URI.
        download.findViewById(com.nordetix.layoutlib.R.id.id_plugin_pre_iv_album).performClick();
        shadowOf(download).receiveResult(shadowOf(download).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        DoubleExposureActivity editor = next(download);
        assertEquals(underlay.getPath(), editor.getIntent().getStringExtra("EXTRA_EXPOSURE_UNDERLAY_PATH"));
        DoubleExposureLayout layout = (DoubleExposureLayout) editor.findViewById(R.id.dp_layout);
        // The layout must hold the template's underlay, 40 wide, and the picked 30 x 40 photo.
        assertEquals(40, layout.getUnderlayBitmap().getWidth());
        assertEquals(40, layout.getOverlayBitmap().getHeight());
    }

    /**
     * Finds the first view whose text contains the given text, then climbs the parents until one
     * has a click listener and clicks it. It returns the activity so a call can feed straight into
     * next. With no match, found.get(0) throws IndexOutOfBoundsException.
     */
    public static Activity tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return activity;
    }

    /**
     * Uses the same text search as tap, without clicking anything.
     */
    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Idles the main looper so work posted by a click runs, takes the next activity intent the
     * given activity started, and builds and sets up the class that intent names, passing the
     * intent along. The unchecked cast lets a caller assign the result to any Activity subclass; a
     * mismatched type fails with ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return (T) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }
}
