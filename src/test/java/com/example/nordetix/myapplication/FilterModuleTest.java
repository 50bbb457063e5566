/*
 * Drives the filter module through the app's screens under Robolectric and checks what each path
 * leaves behind. openEditor must run first in every test: it goes from the launcher's Filter entry
 * through the camera (MediaProvider records where the photo goes) to the editor. The tests then
 * tap thumbnails, save, or use the store against StubServer. Downloads follow a fixed order:
 * downloadFirst, then fetch, then complete. Tests that model the app's next start close the
 * editor, call setUp again and reopen it. The editor field is shared with leaveEditor, and the
 * module's config is shared with setUp.
 */
package com.example.nordetix.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.example.nordetix.myapplication.TestDemo.FilterDownloadActivity;
import com.example.nordetix.myapplication.TestDemo.FilterStoreActivity;
import com.example.nordetix.myapplication.TestDemo.ImagePostProductionActivity3;
import com.example.nordetix.myapplication.bean.CameraFilter;
import com.example.nordetix.myapplication.bean.CameraFilterFactory;
import com.example.nordetix.myapplication.bean.NetDataStruct.FilterNode;
import com.example.nordetix.myapplication.bus.FilterInfo;
import com.example.nordetix.myapplication.bus.GlobalData;
import com.example.nordetix.myapplication.util.CommonUtil;
import com.nordetix.Await;
import com.nordetix.layoutlib.utils.SharePrefUtil;
import com.nordetix.mirrorgrid.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The AssetEntries shadow makes asset folder listings name only the folder's own entries. Native
 * graphics mode makes JPEGs really encode and decode, so the sizes read back from saved files are
 * real.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AssetEntries.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterModuleTest {

    /**
     * The DownloadManager's shadow keeps each enqueued request, so fetch and the failure test can
     * reach a request by its id.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    /**
     * Set by openEditor and closed by leaveEditor; it stays null in a test that fails before the
     * editor opens.
     */
    private ImagePostProductionActivity3 editor;

    @Before
    public void setUp() {
        // the module is set up once a process: each test's application gets its own set-up, as the app's next start
        if (FilterModuleManager.getInstance().getFilterConfig() != null) {
            // A config that is not null means an earlier test in this process already set the
            // module up, so the factory's filter list is emptied; otherwise its filters would be
            // added twice.
            CameraFilterFactory.getInstance().getFilterInfoList().clear();
        }
        FilterModuleManager.getInstance().setFilterConfig(null);
    }

    @After
    public void leaveEditor() {
        // A test that already backed out leaves the editor finishing. For the rest, the back press
        // runs the editor's leaving work, as when a user leaves.
        if (editor != null && !editor.isFinishing()) {
            editor.onBackPressed();
        }
    }

    /** The launcher's Filter entry, the camera (a 400 x 300 photo) and the editor, its thumbnails made. */
    private void openEditor() throws Exception {
        // The app asks the media store for the camera's output Uri. With this registration that
        // call reaches MediaProvider.call, which records the file and returns PHOTO.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Granted up front so that the entry and the camera do not stop to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ArrayList<View> entry = new ArrayList<>();
        // Finds the entry by its visible text; the first view that matches is tapped.
        home.getWindow().getDecorView().findViewsWithText(entry, "Filter", View.FIND_VIEWS_WITH_TEXT);
        entry.get(0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera must be given the Uri that MediaProvider handed back.
        assertEquals(MediaProvider.PHOTO, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Writes a 400 x 300 JPEG to the file MediaProvider recorded, as the capture's result. The
        // thumbnail ratio and the save sizes below follow from these numbers.
        try (FileOutputStream out = new FileOutputStream(MediaProvider.scanned)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No result data is passed, so the app must find the photo by the file it chose itself;
        // the next intent carries that file's Uri in EXTRA_STREAM.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.fromFile(MediaProvider.scanned), next.getParcelableExtra(Intent.EXTRA_STREAM));
        editor = Robolectric.buildActivity(ImagePostProductionActivity3.class, next).setup().get();
        // The editor counts as ready once no ProgressDialog is showing; any dialog still showing
        // keeps the wait going.
        Await.until(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * The system's media store as far as the camera's intent needs it: Android hands the camera a content Uri for the
     * app's file:// output, which it has the media store scan.
     */
    public static class MediaProvider extends ContentProvider {

        static final Uri PHOTO = Uri.parse("content://media/external/images/media/1");
        /**
         * Static because Robolectric creates the provider instance itself; call writes it and
         * openEditor reads it.
         */
        static File scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The argument of the call is taken as the path of the file to scan.
            scanned = new File(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, PHOTO);
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining operations touch nothing and answer with null or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * getChildAt counts only the strip's laid-out children, so a position is an index among the
     * items on screen.
     */
    private ImageView image(int position) {
        return (ImageView) ((RecyclerView) editor.findViewById(R.id.rcv_filters)).getChildAt(position)
                .findViewById(R.id.imageView);
    }

    /** The configs of the filters in the editor's strip, in its order. */
    private List<String> strip() {
        List<String> strip = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) editor.findViewById(R.id.rcv_filters)).getChildCount(); i++) {
            // Each thumbnail's tag is its FilterInfo, and the strip is read back through these
            // tags.
            strip.add(((FilterInfo) image(i).getTag()).getConfigPath());
        }
        return strip;
    }

    /** The editor's store, the names it lists added to listed, and its first filter's download started: the id. */
    private long downloadFirst(List<String> listed) throws Exception {
        editor.findViewById(R.id.rl_store).performClick();
        FilterStoreActivity store = start(shadowOf(editor).getNextStartedActivity());
        RecyclerView grid = (RecyclerView) store.findViewById(R.id.rc_store_content);
        // The store fills its grid from the server's answer after it opens, so the children are
        // waited for before reading them.
        Await.until(() -> grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            listed.add(((FilterNode) grid.getChildAt(i).getTag()).getName());
        }
        grid.getChildAt(0).performClick();
        FilterDownloadActivity download = start(shadowOf(store).getNextStartedActivity());
        // The circular button enqueues the download. The query below takes the first row, because
        // each test starts only this one download.
        download.findViewById(R.id.cpb_circularButton).performClick();
        try (Cursor cursor = downloads.query(new DownloadManager.Query())) {
            assertTrue(cursor.moveToFirst());
            return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        }
    }

    /** Robolectric's DownloadManager does not fetch: fetches the zip it was given into its destination, a success. */
    private void fetch(long id) throws Exception {
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        // Opens the request's URL and copies it over any file at the destination, then marks the
        // request successful, so the app's own status query finds a success.
        try (InputStream zip = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(zip, new File(shadowOf(request).getDestination().getPath()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    /** Announces the download's completion as Android would. */
    private void complete(long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The broadcast's receiver runs only when the main looper is idled, so this must come
        // before any assertion on its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) throws Exception {
        // Builds the activity named by the intent's component through create, start and resume.
        // The unchecked cast gives the caller's type, so a wrong type fails at the caller's
        // assignment.
        return (T) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void launcherEntryOpensTheEditorWithThePhotoAndTheStripOfFilters() throws Exception {
        openEditor();
        List<String> strip = strip();
        // containsAll checks only for the three built-in filters, so their order and any other
        // filters do not matter; the message prints the whole strip.
        assertTrue(strip.toString(), strip.containsAll(Arrays.asList("assets://filters/1_warm",
                "assets://filters/2_split", "assets://filters/3_anaglyph")));
        ImageView first = image(0);
        Await.until(() -> first.getDrawable() instanceof BitmapDrawable);
        Bitmap thumbnail = ((BitmapDrawable) first.getDrawable()).getBitmap();
        // made from the 400 x 300 photo (the image loader may show it subsampled)
        assertEquals(400f / 300f, (float) thumbnail.getWidth() / thumbnail.getHeight(), 0.02f);
    }

    @Test
    public void aTapSelectsAFilterTheBarSetsItsStrengthAndTheClicksAreKept() throws Exception {
        openEditor();
        FilterInfo filter = (FilterInfo) image(0).getTag();
        int clicks = filter.getClickTime();
        // A single tap must select the filter, add one to its clicks and show the item's cover.
        image(0).performClick();

        assertTrue(filter.isSelected());
        assertEquals(clicks + 1, filter.getClickTime());
        View item = (View) image(0).getParent();
        assertEquals(View.VISIBLE, item.findViewById(R.id.tv_cover).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seekBar)).setProgress(60);
        // With the filter selected, progress 60 on the bar is expected to give a brightness of 30.
        assertEquals(30, CameraFilter.getBrightness());
        editor.onBackPressed();
        // The counts are written when the editor is left, as "configPath=count" in the FilterClick
        // map string.
        assertTrue(SharePrefUtil.FilterClick.getMapString(app).contains(filter.getConfigPath() + "=" + (clicks + 1)));
    }

    @Test
    public void saveWritesAJpegAtTheChosenResolution() throws Exception {
        openEditor();
        editor.findViewById(R.id.iv_resolution_setting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_medium).performClick();
        editor.findViewById(R.id.iv_save).performClick();
        Await.until(() -> "Saved successfully".equals(ShadowToast.getTextOfLatestToast()));

        File[] saved = new File(FilterModuleManager.getInstance().getFilterConfig().getSaveFolderPath()).listFiles();
        // The save folder is expected to hold only the new file.
        assertEquals(1, saved.length);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), size);
        assertEquals("image/jpeg", size.outMimeType);
        assertEquals(300, size.outWidth);
        assertEquals(225, size.outHeight);
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndClosesTheWaitingDialog() throws Exception {
        openEditor();
        File folder = new File(FilterModuleManager.getInstance().getFilterConfig().getSaveFolderPath());
        // If the folder held files, delete would fail and createNewFile would return false, so the
        // assertion ensures a plain file really stands in the folder's place.
        folder.delete();
        assertTrue(folder.createNewFile()); // a file where the save folder should be
        editor.findViewById(R.id.iv_save).performClick();
        Await.until(() -> "Save failed".equals(ShadowToast.getTextOfLatestToast()));

        // After the failure, the waiting dialog shown during the save must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storeListsTheServedFiltersAndAFinishedDownloadShowsFirstInTheStrip() throws Exception {
        StubServer.start();
        openEditor();
        List<String> listed = new ArrayList<>();
        long id = downloadFirst(listed);
        // The stub server's filters are listed in grid order, and the first of them, mono, is the
        // one downloaded.
        assertEquals(Arrays.asList("mono", "duo", "green_magenta"), listed);
        fetch(id);
        complete(id);

        FilterInfo first = (FilterInfo) image(0).getTag();
        String url = GlobalData.getInstance().getFilterNode().getResourceUrl();
        assertEquals("file://" + Constants.FILTER_SAVE_PATH + CommonUtil.getMD5(url), first.getConfigPath());
        assertEquals(View.VISIBLE, ((View) image(0).getParent()).findViewById(R.id.tv_new_hint).getVisibility());
    }

    @Test
    public void aFailedDownloadLeavesNoFilterForTheNextStart() throws Exception {
        StubServer.start();
        openEditor();
        List<String> before = strip();
        long id = downloadFirst(new ArrayList<>());
        // Marked failed without a fetch, so no file exists at the destination.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        complete(id);
        assertNotEquals(CameraFilterFactory.FILTER_DOWNLOADED, GlobalData.getInstance().getFilterNode().getStatus());
        editor.onBackPressed();

        // Calling setUp again has the module set itself up anew, as the app does on its next
        // start.
        setUp(); // the app's next start
        openEditor();

        assertEquals(before, strip());
        for (int i = 0; i < before.size(); i++) {
            // Tapping each filter checks that every filter in the strip can still be selected
            // after the failed download.
            image(i).performClick();
            assertTrue(before.get(i), ((FilterInfo) image(i).getTag()).isSelected());
        }
    }

    @Test
    public void aDownloadFinishedAfterTheEditorClosedAddsNoFilterForTheNextStart() throws Exception {
        StubServer.start();
        openEditor();
        List<String> before = strip();
        long id = downloadFirst(new ArrayList<>());
        fetch(id);
        editor.onBackPressed();
        // The file is fetched and the download succeeds, but the completion arrives only after the
        // editor has closed; the next start's strip must be unchanged.
        complete(id);

        setUp(); // the app's next start
        openEditor();

        assertEquals(before, strip());
    }
}
