/*
 * Checks, through Robolectric, that setting up the home activity five times shows no "Rate us"
 * dialog and that the sixth setup shows exactly one, counting shown dialogs by their title.
 */
package com.nordetix.comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.nordetix.mirrorgrid.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommentAttentionDisplayerTest {

    /**
     * Counts every dialog shown so far in the test whose title reads "Rate us"; String.valueOf
     * turns a null title into the text "null", so an untitled dialog never matches.
     */
    private static int ratePrompts() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if ("Rate us".equals(String.valueOf(shadowOf(dialog).getTitle()))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void promptsForARatingAtTheStartAfterFiveCountedStarts() {
        // Each full setup counts as one start; none of these five may prompt, and only the sixth
        // setup below may.
        for (int launch = 1; launch <= 5; launch++) {
            Robolectric.buildActivity(HomeActivity.class).setup();
        }
        assertEquals(0, ratePrompts());
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(1, ratePrompts());
    }
}
