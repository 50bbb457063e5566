package com.nordetix.rcfont;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordetix.Await;
import com.nordetix.layoutlib.R;
import com.nordetix.mirrorgrid.HomeActivity;
import com.nordetix.rcfont.activity.EditActivity;
import com.nordetix.rcfont.db.FontDatabase;
import com.nordetix.rcfont.db.MaterialDatabase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.StubServer;

/** Test steps: from a launcher entry through the template store into the editor, as a user goes. */
public final class EditorSteps {

    /** Opens the first template of the entry's category at categoryIndex: download, enter, editor laid out. */
    public static EditActivity openFirstTemplate(String entry, int categoryIndex) throws Exception {
        StubServer.start();
        // the module's databases are kept open by singletons: a new test's app gets its own
        ReflectionHelpers.setStaticField(FontDatabase.class, "mHelper", null);
        ReflectionHelpers.setStaticField(MaterialDatabase.class, "mHelper", null);
        // Storage is reported as mounted before the launcher starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, entry);
        Activity categories = next(home);
        ((RecyclerView) categories.findViewById(R.id.rv_category)).getChildAt(categoryIndex).performClick();
        Activity templates = next(categories);
        final RecyclerView list = (RecyclerView) templates.findViewById(R.id.id_main_filter_grid);
        // The template list fills asynchronously.
        Await.until(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        final Activity download = next(templates);
        download.findViewById(R.id.cpb_circularButton).performClick();
        Await.until(() -> {
            // Each check moves the main looper's clock on 300 ms so that delayed posts run;
            // without this the enter button would never show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return download.findViewById(R.id.bt_lib_enter).getVisibility() == View.VISIBLE;
        });
        download.findViewById(R.id.bt_lib_enter).performClick();
        return (EditActivity) startEditor(shadowOf(download).getNextStartedActivity());
    }

    /**
     * Only the last editor started is kept; returnToEditor and leaveEditor act on it and need
     * startEditor to have run first.
     */
    private static ActivityController<EditActivity> editorShown;

    /** Starts the editor as the store's DownloadIm asked, and waits until its layers are built. */
    public static Activity startEditor(Intent intent) throws Exception {
        editorShown = Robolectric.buildActivity(EditActivity.class, intent).setup();
        final EditActivity editor = editorShown.get();
        // The layers are ready only when the bottom menu is shown and filled.
        Await.until(() -> editor.findViewById(com.nordetix.rcfont.R.id.bottom_menu).isShown()
                && ((android.view.ViewGroup) editor.findViewById(com.nordetix.rcfont.R.id.bottom_menu)).getChildCount() > 0);
        return editor;
    }

    /** The editor went to another screen and comes back to the front. */
    public static void returnToEditor() {
        // The same lifecycle order Android follows when another activity closes over the editor.
        editorShown.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user leaves the editor. */
    public static void leaveEditor() {
        editorShown.pause().stop().destroy();
    }

    public static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first view holding the text is clicked; if none holds it, get(0) throws.
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started last, created and shown. */
    public static Activity next(Activity activity) throws Exception {
        return start(shadowOf(activity).getNextStartedActivity());
    }

    /** The activity the intent names, created and shown. */
    public static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }
}
