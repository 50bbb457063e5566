/*
 * Opens the Happy category through MirrorModuleSteps and checks the template screen that results:
 * its request type, its title, the tab it starts on and the number of templates that tab lists.
 */
package com.nordetix.layoutlib.activitys;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.nordetix.layoutlib.R;
import com.nordetix.layoutlib.fragment.MainFragmentLayoutLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityLayoutLibTest {

    @Test
    public void tappedCategoryOpensTheTemplatesTabOfItsType() throws Exception {
        MainActivityLayoutLib main = MirrorModuleSteps.openCategory("Happy");

        assertEquals(12, main.getIntent().getIntExtra("requesttype", 0));
        assertEquals("Happy", main.getActionBar().getTitle());
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main_viewpager);
        // The screen opens on tab 0, which must hold a MainFragmentLayoutLib.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(MainFragmentLayoutLib.class, ((MainActivityLayoutLib.MyAdapter) pager.getAdapter()).tabs.get(0)
                .fragment.getClass());
        // the templates the server keeps for the Mirror module's type 12 (stubs/server/data/templates/0/12)
        assertEquals(2, MirrorModuleSteps.tabList(main, 0, 2).getChildCount());
    }
}
