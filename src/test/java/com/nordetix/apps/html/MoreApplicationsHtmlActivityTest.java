package com.nordetix.apps.html;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.nordetix.Await;
import com.nordetix.apps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MoreApplicationsHtmlActivityTest {

    @Test
    public void showsTheServedPage() throws Exception {
        StubServer.start();
        final MoreApplicationsHtmlActivity activity = Robolectric.buildActivity(MoreApplicationsHtmlActivity.class)
                .setup().get();
        final WebView webView = (WebView) activity.findViewById(R.id.wb_moreapp);
        Await.until(() -> shadowOf(webView).getLastLoadedUrl() != null);

        String shown = shadowOf(webView).getLastLoadedUrl();
        assertTrue(shown, shown.startsWith("file://") && shown.endsWith("more_apps_1.html?ver=2.1"));
        File page = new File(Uri.parse(shown).getPath());
        assertArrayEquals(Files.readAllBytes(new File(StubServer.DATA, "moreapps/more_apps_1.html").toPath()),
                Files.readAllBytes(page.toPath()));
    }
}
