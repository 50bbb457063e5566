/*
 * Checks that a module's downloads tab lists only that module's own downloaded templates, even
 * when another module has downloaded a template of the same type. The test downloads fashion_four
 * through the Mirror module's Fashion category and then dp_nature through another module's Nature
 * category. It then reopens Mirror's Fashion category, expects one download, and taps it to read
 * which template the started activity is given.
 */
package com.nordetix.layoutlib.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.nordetix.Await;
import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.layoutlib.R;
import com.nordetix.layoutlib.activitys.DownloadActivityLayoutLib;
import com.nordetix.layoutlib.activitys.MainActivityLayoutLib;
import com.nordetix.layoutlib.activitys.MirrorModuleSteps;
import com.nordetix.layoutlib.bean.WPDataResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentLayoutLibTest {

    @Test
    public void downloadTabListsOnlyItsOwnModulesTemplatesOfATypeAnotherModuleUsesToo() throws Exception {
        MirrorModuleSteps.download(MirrorModuleSteps.openTemplate(MirrorModuleSteps.openCategory("Fashion"),
                "fashion_four"));
        // Double exposure 1's Nature: type 10 too, at app id 102 (the Mirror module's is 0)
        MainActivityLayoutLib nature = MirrorModuleSteps.openCategory("Double exposure 1", "Nature");
        DownloadActivityLayoutLib download = MirrorModuleSteps.openTemplate(nature, "dp_nature");
        // The download is driven by hand: the wait is for underlay.png inside the unzipped folder
        // and for the .zip beside that folder to be gone, the same finish signal
        // MirrorModuleSteps.download uses.
        download.findViewById(R.id.cpb_circularButton).performClick();
        final File underlay = new File(ConstantLayoutLib.ZIP_CACHE_DIR, "203_dp_nature/underlay.png");
        Await.until(() -> underlay.isFile() && !new File(underlay.getParent() + ".zip").exists());
        MirrorModuleSteps.runDelayed(1500);

        MainActivityLayoutLib fashion = MirrorModuleSteps.openCategory("Mirror", "Fashion");
        // tabList waits for exactly one item, so dp_nature showing up here as a second entry would
        // keep the count from matching.
        RecyclerView downloads = MirrorModuleSteps.tabList(fashion, 1, 1);
        downloads.getChildAt(0).performClick();

        assertEquals("fashion_four", ((WPDataResponse.WPDataDetail) shadowOf(fashion).getNextStartedActivity()
                .getSerializableExtra("dataDetail")).getName());
    }
}
