/*
 * Checks that the Mirror module's templates tab shows exactly the two Fashion templates StubServer
 * serves, and that each tile loads its preview image. Each tile is tapped, and the WPDataDetail
 * passed to the started activity supplies the id, name and zip URL. The test collects these into a
 * set, so tile order does not matter, and then checks that the same two templates were stored
 * locally.
 */
package com.nordetix.layoutlib.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.nordetix.Await;
import com.nordetix.layoutlib.R;
import com.nordetix.layoutlib.activitys.MainActivityLayoutLib;
import com.nordetix.layoutlib.activitys.MirrorModuleSteps;
import com.nordetix.layoutlib.bean.WPDataResponse;
import com.nordetix.layoutlib.db.WPDataOperate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentLayoutLibTest {

    @Test
    public void templatesTabShowsTheServedTemplatesWithTheirPreviews() throws Exception {
        MainActivityLayoutLib main = MirrorModuleSteps.openCategory("Fashion");
        RecyclerView grid = MirrorModuleSteps.tabList(main, 0, 2);

        Set<String> shown = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            final ImageView preview = (ImageView) grid.getChildAt(i).findViewById(R.id.iv_mianpre_img);
            // Previews load asynchronously, so the width is read only once the ImageView holds a
            // BitmapDrawable.
            Await.until(() -> preview.getDrawable() instanceof BitmapDrawable);
            assertEquals(16, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
            grid.getChildAt(i).performClick();
            WPDataResponse.WPDataDetail template = (WPDataResponse.WPDataDetail) shadowOf(main)
                    .getNextStartedActivity().getSerializableExtra("dataDetail");
            // A set ignores layout order; two tiles for the same template would shrink it and fail
            // the equality below.
            shown.add(template.getId() + " " + template.getName() + " " + template.getZipUrl());
        }
        // stubs/server/data/templates/0/10: the Mirror module's (app id 0) Fashion templates (type 10)
        assertEquals(new HashSet<>(Arrays.asList(
                "1 fashion_two https://api.example/templates/0/10/1_fashion_two.zip",
                "2 fashion_four https://api.example/templates/0/10/2_fashion_four.zip")), shown);
        // The arguments 0 and 10 are the same pair as in the served path above; two rows means the
        // fetched list was stored, not only shown.
        assertEquals(2, WPDataOperate.getInstance(main).getWPList(0, 10).size());
    }
}
