/*
 * Starts HomeActivity against the stub server and checks the update prompt. With the installed
 * version code, the served version is newer and an AlertDialog titled "A new version is available"
 * appears; with the version code raised to 3, no such dialog appears. updateDialog scans every
 * dialog shown so far for one that is showing and has that title. checked tells when the update
 * check has finished, by looking for state kept by UpdateInfoKeeper or in the app_update
 * preferences.
 */
package com.nordetix.apps.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.nordetix.Await;
import com.nordetix.mirrorgrid.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTaskTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    private static AlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && "A new version is available".equals(String.valueOf(shadowOf(dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * With no dialog to wait for, the second test waits on this instead. A last attention time
     * above zero, or a stored service_version, shows the check ran, so asserting afterwards that
     * no dialog appeared is meaningful.
     */
    private static boolean checked() {
        return UpdateInfoKeeper.getLastAttentionTime(RuntimeEnvironment.getApplication()) > 0
                || RuntimeEnvironment.getApplication().getSharedPreferences("app_update", 0).contains("service_version");
    }

    @Test
    public void aNewerServedVersionShowsTheUpdateDialogAtStart() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Await.until(() -> updateDialog() != null);
        assertEquals("New templates and a faster editor.", String.valueOf(shadowOf(updateDialog()).getMessage()));
    }

    @Test
    public void anOlderServedVersionShowsNone() throws Exception {
        // Raising the installed version code to 3 makes the served version the older one; it must
        // be set before HomeActivity starts the check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 3;
        Robolectric.buildActivity(HomeActivity.class).setup();
        Await.until(CheckUpdateTaskTest::checked);
        assertNull(updateDialog());
    }
}
