// Stand-in for the support library's AppCompatActivity (android.support.v7.app), not served by any registry reachable
// here: support-v4 r7's FragmentActivity with the action bar calls the code makes, built on the platform's own
// action bar (the window's, or the Toolbar given to setSupportActionBar).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.Window;

public class AppCompatActivity extends FragmentActivity {

    /**
     * Makes the toolbar this activity's action bar: it shows the title, the home-as-up button (a tap on it reaches
     * onOptionsItemSelected with android.R.id.home) and the options menu. As with the support library, the theme
     * must not give the window an action bar of its own (else IllegalStateException).
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /**
     * r7's FragmentActivity answers false here while the options menu has no visible item, and the platform Toolbar
     * then ignores taps on its home-as-up button; an options panel is always ready here, as in later support libraries.
     */
    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        boolean ready = super.onPreparePanel(featureId, view, menu);
        return ready || featureId == Window.FEATURE_OPTIONS_PANEL && menu != null;
    }
}
