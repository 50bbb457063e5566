package com.nordetix.layoutlib.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.rcplatform.library_mirror.MirrorActivity;
import com.nordetix.Await;
import com.nordetix.MediaStoreProvider;
import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.layoutlib.R;
import com.nordetix.layoutlib.bean.WPDataResponse;
import com.nordetix.mirrorgrid.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/** The steps a user takes in the Mirror module, from the launcher's Mirror entry, as the tests take them. */
public final class MirrorModuleSteps {

    /**
     * With the stand-in server up, the device's media store, and no template or photo saved yet: the launcher's
     * Mirror entry, then a category.
     */
    public static MainActivityLayoutLib openCategory(String category) throws Exception {
        // The server starts first so that the screens opened below can fetch. Both folders are
        // emptied so no earlier test's templates or photos change a tab's count.
        StubServer.start();
        MediaStoreProvider.install();
        deleteAll(new File(ConstantLayoutLib.ZIP_CACHE_DIR));
        deleteAll(new File(ConstantLayoutLib.PHOTO_SAVE_DIR));
        return openCategory("Mirror", category);
    }

    /** The launcher's entry of the module named, then a category, as they stand. */
    public static MainActivityLayoutLib openCategory(String module, String category) {
        // HomeActivity is the launcher's entry, as HomeActivityTest checks.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Steps go by shown text, so a renamed label breaks them.
        tap(home, module);
        CategoryActivityLayoutLib categories = next(home, CategoryActivityLayoutLib.class);
        tap(categories, category);
        return next(categories, MainActivityLayoutLib.class);
    }

    /** The list of the given tab (0 templates, 1 downloads, 2 photos) once it shows count items (-1: some). */
    public static RecyclerView tabList(MainActivityLayoutLib main, int tab, final int count) throws Exception {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main_viewpager);
        pager.setCurrentItem(tab);
        final MainActivityLayoutLib.MyAdapter pages = (MainActivityLayoutLib.MyAdapter) pager.getAdapter();
        // Right after the switch, the tab's fragment or its view may not exist yet. Both are
        // awaited before the list is looked up.
        Await.until(() -> pages.tabs.get(tab).fragment != null && pages.tabs.get(tab).fragment.getView() != null);
        // The photos tab has its own list id. Templates and downloads share the grid id.
        final RecyclerView list = (RecyclerView) pages.tabs.get(tab).fragment.getView()
                .findViewById(tab == 2 ? R.id.rv_localphoto : R.id.id_main_filter_grid);
        // A negative count waits for at least one item. Otherwise the count must match exactly, so
        // 0 waits for an empty list.
        Await.until(() -> count < 0 ? list.getChildCount() > 0 : list.getChildCount() == count);
        return list;
    }

    /** The templates tab's tile of the template named, tapped: the template's page. */
    public static DownloadActivityLayoutLib openTemplate(MainActivityLayoutLib main, String name) throws Exception {
        final RecyclerView grid = tabList(main, 0, -1);
        // Only tiles laid out as children are tried, so a template off screen is not found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
            // Taking the intent removes it, so the next tap's intent is the one read next.
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (name.equals(((WPDataResponse.WPDataDetail) intent.getSerializableExtra("dataDetail")).getName())) {
                return Robolectric.buildActivity(DownloadActivityLayoutLib.class, intent).setup().get();
            }
        }
        throw new AssertionError("no template " + name);
    }

    /** The download button, tapped: the folder the template is unzipped into, once the photo choice shows. */
    public static File download(DownloadActivityLayoutLib download) throws Exception {
        WPDataResponse.WPDataDetail template = (WPDataResponse.WPDataDetail) download.getIntent()
                .getSerializableExtra("dataDetail");
        // The template is unzipped into this path, and its zip lies beside it as the same path
        // plus .zip.
        final File folder = new File(template.getLocalUrl());
        download.findViewById(R.id.cpb_circularButton).performClick();
        // Done means a file of the template exists and the zip is gone. Waiting for only one of
        // them could return mid-unzip.
        Await.until(() -> new File(folder, "com_nordetix_drawdata").exists() && !new File(folder + ".zip").exists());
        // Lets the work posted after the unzip run, which shows the photo choice.
        runDelayed(1500);
        return folder;
    }

    /** Runs what the main looper holds now, then what that posts to run within millis. */
    public static void runDelayed(long millis) {
        // idle runs what is due now. idleFor then advances the clock, running posts that fall due
        // within millis.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The album button, tapped, and the gallery's answer: photo. The editor it opens. */
    public static MirrorActivity pickPhoto(DownloadActivityLayoutLib download, File photo) {
        // Granted before the tap, so the tap reaches the gallery request checked below.
        shadowOf(download.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download.findViewById(R.id.id_plugin_pre_iv_album).performClick();
        Intent gallery = shadowOf(download).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery answers with a file Uri to the photo.
        shadowOf(download).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return next(download, MirrorActivity.class);
    }

    /** A photo whose left half is red and right half blue, 200 x 400. */
    public static File redBluePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        // Blue first, then red clipped to x 0 to 99: the left 100 px are red and the right 100 px
        // blue.
        photo.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(0, 0, 100, 400);
        canvas.drawColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact colours survive. Android ignores the quality 100 for
            // PNG.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The Activity that from started last, made as Android would make it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // The intent carries only the component, so the class is checked by name.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the view showing exactly text, through the nearest view that takes taps. */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        // Labels often sit inside the tappable row; the climb reaches the view holding the
        // listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares any CharSequence, so styled text matches too, but only as a
        // whole.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth first, in child order; the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain or missing file. Then delete removes the file or the
        // emptied folder, and a missing path changes nothing.
        for (int i = 0; children != null && i < children.length; i++) {
            deleteAll(children[i]);
        }
        file.delete();
    }
}
