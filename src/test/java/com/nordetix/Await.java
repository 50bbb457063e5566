package com.nordetix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until work done on other threads has come back to it. */
public final class Await {

    public static void until(Callable<Boolean> done) throws Exception {
        // Up to 400 polls 50 ms apart, about 20 s, idling the main looper each time. A final check
        // fails with "timed out".
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }
}
