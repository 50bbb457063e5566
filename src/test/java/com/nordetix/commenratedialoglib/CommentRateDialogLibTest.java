/*
 * Exercises the rate dialog and the SendPreferenceLib state that decides when the dialog is due.
 * The first test counts a start, shows the dialog and clicks its rate button. It then expects the
 * market page for com.nordetix.mirrorgrid to open and the dialog to stop being due. The second
 * test walks isCoundShowDialog through counted starts, a put-off choice and a never choice, all
 * kept in the application's shared state.
 */
package com.nordetix.commenratedialoglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommentRateDialogLibTest {

    @Test
    public void rateButtonOpensTheStorePageAndStopsAsking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Counts a start before showing, the state in which the second test finds the dialog due.
        SendPreferenceLib.addStartTime(activity);
        CommentRateDialogLib rateDialog = new CommentRateDialogLib(activity, true, "Love MirrorGrid?");
        rateDialog.show();
        // Runs the main-looper tasks due within a second before checking that the dialog is up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(rateDialog.isShow());

        android.app.AlertDialog shown = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The row that holds the first star has five children.
        assertEquals(5, ((android.view.ViewGroup) shown.findViewById(R.id.comment_dialog_start1).getParent()).getChildCount());
        assertTrue(((TextView) shown.findViewById(R.id.btn_comment_rate)).getText().length() > 0);
        shown.findViewById(R.id.btn_comment_rate).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(rateDialog.isShow());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.nordetix.mirrorgrid", store.getDataString());
        // After rating, the dialog is no longer due even though a start was counted.
        assertFalse(SendPreferenceLib.isCoundShowDialog(activity));
    }

    @Test
    public void dialogIsDueOnceAStartIsCountedUntilRatedOrPutOff() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh application has no counted start, so the dialog is not due yet.
        assertFalse(SendPreferenceLib.isCoundShowDialog(context));
        SendPreferenceLib.addStartTime(context);
        assertTrue(SendPreferenceLib.isCoundShowDialog(context));

        // Putting the dialog off clears the due state until one more start is counted.
        SendPreferenceLib.setCommentDialogLaterShow(context);
        assertFalse(SendPreferenceLib.isCoundShowDialog(context));
        SendPreferenceLib.addStartTime(context);
        assertTrue(SendPreferenceLib.isCoundShowDialog(context));

        // The never choice outlasts later starts: two more counted starts still leave the dialog
        // not due.
        SendPreferenceLib.setCommentDialogNeverShow(context);
        SendPreferenceLib.addStartTime(context);
        SendPreferenceLib.addStartTime(context);
        assertFalse(SendPreferenceLib.isCoundShowDialog(context));
    }
}
