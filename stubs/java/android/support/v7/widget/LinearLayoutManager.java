// Stand-in for the support library's LinearLayoutManager (android.support.v7.widget), not served by any registry
// reachable here: RecyclerView's items one after the other, top to bottom or left to right.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    static final int VERTICAL = 1;

    private int mOrientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /** reverseLayout is not supported: the callers pass false. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    /** Items side by side across the scrolling direction: 1 here, the span count in GridLayoutManager. */
    int spans() {
        return 1;
    }

    /**
     * Lines of spans() equal cells along the orientation; each line is as long as its longest item. An item's
     * decoration offsets and margins sit inside its cell.
     */
    @Override
    Point measureItems(RecyclerView parent, int widthSpec, int heightSpec, List<Rect> frames) {
        boolean vertical = mOrientation == VERTICAL;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPadding = vertical ? parent.getPaddingLeft() + parent.getPaddingRight()
                : parent.getPaddingTop() + parent.getPaddingBottom();
        int spans = spans();
        int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / spans;
        int cellMode = spans == 1 ? MeasureSpec.getMode(crossSpec) : MeasureSpec.EXACTLY;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, cellMode);
        int mainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int lineStart = 0;
        int lineSize = 0;
        int crossSize = spans == 1 ? 0 : cell * spans;
        frames.clear();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect around = parent.itemInsets(child);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) lp;
                around.left += margins.leftMargin;
                around.top += margins.topMargin;
                around.right += margins.rightMargin;
                around.bottom += margins.bottomMargin;
            }
            int aroundWidth = around.left + around.right;
            int aroundHeight = around.top + around.bottom;
            child.measure(ViewGroup.getChildMeasureSpec(vertical ? cellSpec : mainSpec, aroundWidth, lp.width),
                    ViewGroup.getChildMeasureSpec(vertical ? mainSpec : cellSpec, aroundHeight, lp.height));
            int span = i % spans;
            if (span == 0) {
                lineStart += lineSize;
                lineSize = 0;
            }
            int cellStart = span * cell;
            int left = (vertical ? cellStart : lineStart) + around.left;
            int top = (vertical ? lineStart : cellStart) + around.top;
            frames.add(new Rect(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight()));
            int width = child.getMeasuredWidth() + aroundWidth;
            int height = child.getMeasuredHeight() + aroundHeight;
            lineSize = Math.max(lineSize, vertical ? height : width);
            crossSize = Math.max(crossSize, cellStart + (vertical ? width : height));
        }
        int mainSize = lineStart + lineSize;
        return vertical ? new Point(crossSize, mainSize) : new Point(mainSize, crossSize);
    }
}
