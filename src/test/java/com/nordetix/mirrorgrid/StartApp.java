/*
 * start resolves whichever activity the manifest marks as the launcher and builds it with
 * Robolectric. It then alternates real sleeps with main-looper idles so that replies from
 * StubServer's threads get handled. Once that is done it renders the window with screenshot and
 * prints texts with printTexts. printTexts recurses through the view tree and is run once on the
 * activity's window and once on each dialog still showing.
 */
package com.nordetix.mirrorgrid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * Starts the stand-in server and the app as Android would, from the manifest's launcher entry, lets its start-up
 * work come back, then writes a screenshot of its screen to target/screen.png and prints the texts shown, dialogs
 * included. Not part of the test suite: run it with mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo;
        // Class.forName on the resolved name starts the activity the manifest names, not a fixed
        // class.
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
                main.setClassName(info.packageName, info.name)).setup().get();
        // Twenty rounds of a 100 ms wall-clock sleep: the sleep gives background threads time, and
        // each idle runs what they posted. idle does not move the looper's clock forward, so
        // delayed messages stay queued.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        screenshot(activity, "target/screen.png");
        System.out.println("Started " + info.name + "; the screen shows:");
        printTexts(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ShadowDialog keeps every dialog ever shown, so ones already dismissed are filtered
            // out here.
            if (dialog.isShowing()) {
                System.out.println("and a dialog that shows:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
    }

    static void screenshot(Activity activity, String path) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 1080 by 1920 so that it draws at the
        // bitmap's full size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot written to " + path);
    }

    static void printTexts(View view) {
        // INVISIBLE and GONE views are skipped along with their whole subtree, so only what is
        // visible gets printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
