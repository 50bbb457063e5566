/*
 * Tests the template download page and the unzip helper. One test downloads from the stub server
 * and compares the unpacked files byte for byte, then checks the save-size menu. Others cover a
 * zip whose MD5 does not match, a zip URL with no extension, and a zip holding folder entries.
 * firstTemplatePage captures the intent the Fashion category's first template starts, so a test
 * can change that template before building the page.
 */
package com.nordetix.layoutlib.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.nordetix.Await;
import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.layoutlib.R;
import com.nordetix.layoutlib.bean.WPDataResponse;
import com.nordetix.layoutlib.progress.CircularProgressButton;
import com.nordetix.layoutlib.utils.SharePrefUtil;
import com.nordetix.layoutlib.utils.ZipDownloadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityLayoutLibTest {

    @Test
    public void downloadUnzipsTheTemplateTheDownloadTabListsItAndTheMenuKeepsTheSaveSize() throws Exception {
        MainActivityLayoutLib main = MirrorModuleSteps.openCategory("Fashion");
        DownloadActivityLayoutLib download = MirrorModuleSteps.openTemplate(main, "fashion_four");

        // The folder returned here is compared file by file with the served copy below.
        File folder = MirrorModuleSteps.download(download);

        // After the download the preview is shown and the download button is hidden.
        assertEquals(View.VISIBLE, download.findViewById(R.id.id_plugin_pre_layout_ll).getVisibility());
        assertEquals(View.GONE, download.findViewById(R.id.cpb_circularButton).getVisibility());
        File served = new File(StubServer.DATA, "templates/0/10/" + folder.getName());
        // Every file the server holds under templates/0/10 for this folder name must come back
        // with identical bytes.
        for (String name : served.list()) {
            assertArrayEquals(name, Files.readAllBytes(new File(served, name).toPath()),
                    Files.readAllBytes(new File(folder, name).toPath()));
        }
        MirrorModuleSteps.tabList(main, 1, 1);

        // Choosing the low-size menu item must set both the static save width and the stored
        // savesize preference to LOWSIZE.
        shadowOf(download).clickMenuItem(R.id.overflow_low);
        assertEquals(ConstantLayoutLib.LOWSIZE, ConstantLayoutLib.SPAWIDTH);
        assertEquals(ConstantLayoutLib.LOWSIZE, SharePrefUtil.getInt(download, "savesize"));
    }

    @Test
    public void zipWithAnotherMd5FailsTheDownload() throws Exception {
        Intent intent = firstTemplatePage();
        WPDataResponse.WPDataDetail template = (WPDataResponse.WPDataDetail) intent.getSerializableExtra("dataDetail");
        // A made-up MD5 cannot match the served zip, so the check after the download fails.
        template.setZipMd5("0123456789abcdef0123456789abcdef");
        DownloadActivityLayoutLib download = Robolectric.buildActivity(DownloadActivityLayoutLib.class, intent)
                .setup().get();

        final CircularProgressButton button = (CircularProgressButton) download.findViewById(R.id.cpb_circularButton);
        button.performClick();
        // A progress of -1 marks failure on the button; afterwards neither the folder nor the .zip
        // may remain, and no preview is shown.
        Await.until(() -> button.getProgress() == -1);

        assertEquals("Failed", button.getText().toString());
        assertFalse(new File(template.getLocalUrl()).exists());
        assertFalse(new File(template.getLocalUrl() + ".zip").exists());
        assertEquals(View.GONE, download.findViewById(R.id.id_plugin_pre_layout_ll).getVisibility());
    }

    @Test
    public void templatePageOpensForAZipUrlWithoutAnExtension() throws Exception {
        Intent intent = firstTemplatePage();
        WPDataResponse.WPDataDetail template = (WPDataResponse.WPDataDetail) intent.getSerializableExtra("dataDetail");
        // With no extension on the URL, the local path is expected to be its last segment under
        // ZIP_CACHE_DIR.
        template.setZipUrl("https://api.example/templates/0/10/1_fashion_two");
        DownloadActivityLayoutLib download = Robolectric.buildActivity(DownloadActivityLayoutLib.class, intent)
                .setup().get();

        assertEquals(View.VISIBLE, download.findViewById(R.id.cpb_circularButton).getVisibility());
        assertEquals(new File(ConstantLayoutLib.ZIP_CACHE_DIR, "1_fashion_two").getPath(), template.getLocalUrl());
    }

    @Test
    public void unzipKeepsTheFilesOfTheFoldersAZipHolds() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "folders.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A directory entry followed by a file inside it; putNextEntry and close each finish
            // the entry before them, so no closeEntry calls are needed.
            out.putNextEntry(new ZipEntry("block/"));
            out.putNextEntry(new ZipEntry("block/points.xml"));
            out.write("<template/>".getBytes("UTF-8"));
        }
        File folder = new File(zip.getParent(), "folders");

        // The target path ends in "/" so that entry names are appended under the folder.
        ZipDownloadUtils.Unzip(zip.getPath(), folder + "/", null);

        assertEquals("<template/>",
                new String(Files.readAllBytes(new File(folder, "block/points.xml").toPath()), "UTF-8"));
    }

    /** The intent with which the Fashion category's first template opens its page. */
    private static Intent firstTemplatePage() throws Exception {
        MainActivityLayoutLib main = MirrorModuleSteps.openCategory("Fashion");
        // Clicks the first template in tab 0's list and returns the intent that click started,
        // without building the page.
        MirrorModuleSteps.tabList(main, 0, 2).getChildAt(0).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
