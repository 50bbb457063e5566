// Stand-in for the support library's SwipeRefreshLayout (android.support.v4.widget; support-v4 r7 predates it), not
// served by any registry reachable here: pulling its child down from the top shows a spinner and, pulled far
// enough, calls OnRefreshListener.onRefresh; the spinner turns, in the scheme's colours, until setRefreshing(false).
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final float density = getResources().getDisplayMetrics().density;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRefreshListener listener;
    private boolean refreshing;
    private int[] colors = {Color.BLACK};
    private int startOffset = Math.round(-40 * density);
    private int endOffset = Math.round(64 * density);
    private float downY;
    private boolean dragging;
    private float drag;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    public void setColorSchemeResources(int... colorResIds) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getContext().getColor(colorResIds[i]);
        }
        invalidate();
    }

    /** Where the spinner's top edge starts when a pull begins, and where it rests while refreshing. */
    public void setProgressViewOffset(boolean scale, int start, int end) {
        // This stub ignores the scale argument, whereas the support library's version grows the
        // spinner from nothing during the pull when scale is true.
        startOffset = start;
        endOffset = end;
        invalidate();
    }

    private boolean canChildScrollUp() {
        return getChildCount() > 0 && getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = ev.getY() - downY > touchSlop;
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || !dragging && canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                drag = Math.max(0, (ev.getY() - downY) / 2);
                dragging = drag > 0;
                break;
            case MotionEvent.ACTION_UP:
                if (drag >= 64 * density && listener != null) {
                    setRefreshing(true);
                    listener.onRefresh();
                }
                // fall through
            default:
                dragging = false;
                drag = 0;
        }
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!refreshing && !dragging) {
            return;
        }
        float size = 40 * density;
        float top = refreshing ? endOffset : startOffset + Math.min(drag, endOffset - startOffset);
        float left = (getWidth() - size) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawOval(new RectF(left, top, left + size, top + size), paint);
        long time = SystemClock.uptimeMillis();
        float sweep = refreshing ? 270 : 270 * Math.min(1, drag / (64 * density));
        float start = refreshing ? time % 1000 * 0.36f : 0;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(colors[(int) (time / 1000 % colors.length)]);
        float inset = 10 * density;
        canvas.drawArc(new RectF(left + inset, top + inset, left + size - inset, top + size - inset), start - 90, sweep,
                false, paint);
        if (refreshing) {
            postInvalidateOnAnimation();
        }
    }
}
