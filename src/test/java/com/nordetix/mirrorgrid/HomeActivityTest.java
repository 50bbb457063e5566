/*
 * Checks that the manifest's launcher intent resolves to HomeActivity, and that HomeActivity
 * started with that intent shows the text MirrorGrid somewhere in its window.
 */
package com.nordetix.mirrorgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherEntryStartsHome() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Setting the package on the intent limits resolution to this app's own launcher entry.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo;
        assertEquals(HomeActivity.class.getName(), info.name);

        Activity home = Robolectric.buildActivity(HomeActivity.class, main.setClassName(info.packageName, info.name))
                .setup().get();
        ArrayList<View> shown = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains MirrorGrid, ignoring case.
        home.getWindow().getDecorView().findViewsWithText(shown, "MirrorGrid", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(shown.isEmpty());
    }
}
