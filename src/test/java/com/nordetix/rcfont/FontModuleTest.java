/*
 * Checks that each launcher entry on the home screen opens a category list whose first row has the
 * expected name. firstCategory follows the path a user takes. It builds the home activity and
 * clicks the view whose text matches the entry. It then builds the activity that click started and
 * reads the name from the first row of its category list.
 */
package com.nordetix.rcfont;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nordetix.layoutlib.activitys.CategoryActivityLayoutLib;
import com.nordetix.mirrorgrid.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FontModuleTest {

    @Test
    public void launcherEntriesShowTheirCategories() throws Exception {
        assertEquals("Food", firstCategory("Font 1"));
        assertEquals("Chrismas", firstCategory("Font 2"));
    }

    private static String firstCategory(String entry) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view containing the text, ignoring case, so the first
        // match is clicked; if nothing matches, get(0) throws and the test fails.
        found.get(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The recorded intent is given straight to the category activity class, not resolved from
        // its component as EditorSteps.next does.
        Activity categories = Robolectric.buildActivity(CategoryActivityLayoutLib.class, next).setup().get();
        RecyclerView list = (RecyclerView) categories.findViewById(com.nordetix.layoutlib.R.id.rv_category);
        // Row 0 is read right after setup with no wait, unlike the store lists, which are polled
        // with Await.
        return ((TextView) list.getChildAt(0).findViewById(com.nordetix.layoutlib.R.id.tv_category_name)).getText().toString();
    }
}
