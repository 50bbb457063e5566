/*
 * Opens HomeActivity against the stub server, clicks the view labelled "More apps" and builds the
 * activity named in the intent HomeActivity fires, which must be MoreApplicationsHtmlActivity.
 * Once the WebView has loaded a URL, the test checks three things. The URL must point to a local
 * file that matches the served page byte for byte. RCAppsKeeper must no longer report a newer page
 * for that download URL. A store link must leave the app through an intent while the WebView stays
 * on the downloaded page.
 */
package com.nordetix.apps.html;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.nordetix.Await;
import com.nordetix.apps.R;
import com.nordetix.apps.RCAppsKeeper;
import com.nordetix.mirrorgrid.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MoreApplicationsHtmlActivityTest {

    @Test
    public void moreAppsEntryShowsTheServedPageAndOpensItsLinksOutside() throws Exception {
        StubServer.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ArrayList<View> entry = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(entry, "More apps", View.FIND_VIEWS_WITH_TEXT);
        entry.get(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Building from the started intent, rather than from the class alone, hands the activity
        // the same intent HomeActivity sent.
        final MoreApplicationsHtmlActivity activity = (MoreApplicationsHtmlActivity) Robolectric
                .buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        final WebView webView = (WebView) activity.findViewById(R.id.wb_moreapp);
        // Runs the main looper until the WebView has been asked to load any URL, failing once
        // Await's limit is reached.
        Await.until(() -> shadowOf(webView).getLastLoadedUrl() != null);

        String shown = shadowOf(webView).getLastLoadedUrl();
        // The local file URL keeps a ver=2.1 query, which is checked together with the file
        // scheme.
        assertTrue(shown, shown.startsWith("file://") && shown.endsWith("more_apps_1.html?ver=2.1"));
        File page = new File(Uri.parse(shown).getPath());
        assertArrayEquals(Files.readAllBytes(new File(StubServer.DATA, "moreapps/more_apps_1.html").toPath()),
                Files.readAllBytes(page.toPath()));
        // Once the page is saved, the stored HTML entry's download URL no longer counts as new.
        assertFalse(RCAppsKeeper.hasNewHtml(activity, RCAppsKeeper.getHtml(activity).getDownloadUrl()));

        // a link on the page to an app's store page opens outside; the WebView keeps the downloaded page
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=com.example.collage");
        assertEquals("market://details?id=com.example.collage", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(shown, shadowOf(webView).getLastLoadedUrl());
    }
}
