// Stand-in for the support library's Toolbar (android.support.v7.widget), not served by any registry reachable here:
// the platform Toolbar, which shows the title, navigation button and menu once setSupportActionBar takes it.
// In layouts it reads the platform's attributes (android:title, android:navigationIcon, ...), not app:.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    /**
     * Only the layout constructor; the support library's Toolbar also has (Context) and (Context,
     * AttributeSet, int).
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
