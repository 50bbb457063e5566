// Stand-in for the support library's GridLayoutManager (android.support.v7.widget), not served by any registry
// reachable here: RecyclerView's items in rows of spanCount equal-width cells, top to bottom.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        mSpanCount = spanCount;
    }

    @Override
    int spans() {
        return mSpanCount;
    }
}
