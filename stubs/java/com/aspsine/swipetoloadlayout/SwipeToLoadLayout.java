// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), not served by any registry reachable here: a
// FrameLayout around the content child with id swipe_target. Pulling down while that child is at its top starts a
// refresh (onRefresh), pulling up while it is at its bottom starts a load-more (onLoadMore); the content follows the
// finger at half speed and springs back. setRefreshing(true) / setLoadingMore(true) also start one (and call the
// listener); setRefreshing(false) / setLoadingMore(false) end it. No header or footer view is drawn.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {

    private static final int NONE = 0;
    private static final int DOWN = 1;
    private static final int UP = 2;

    private final int targetId;
    private final int touchSlop;
    private final float triggerDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private int pull = NONE;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        targetId = getResources().getIdentifier("swipe_target", "id", context.getPackageName());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        if (start && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        boolean start = loadingMore && !this.loadingMore;
        this.loadingMore = loadingMore;
        if (start && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == NONE) {
            pull = direction(ev.getY() - downY);
        }
        return pull != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        View target = findViewById(targetId);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == NONE) {
                    pull = direction(dy);
                }
                if (pull != NONE && target != null) {
                    target.setTranslationY((pull == DOWN ? Math.max(dy, 0) : Math.min(dy, 0)) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (target != null) {
                    target.setTranslationY(0);
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (pull == DOWN && dy >= triggerDistance) {
                        setRefreshing(true);
                    } else if (pull == UP && -dy >= triggerDistance) {
                        setLoadingMore(true);
                    }
                }
                pull = NONE;
                break;
        }
        return true;
    }

    /** Which pull a move of dy starts: none while one runs, below the slop, or where the content can still scroll. */
    private int direction(float dy) {
        if (refreshing || loadingMore || Math.abs(dy) < touchSlop) {
            return NONE;
        }
        View target = findViewById(targetId);
        if (dy > 0 && refreshListener != null && (target == null || !target.canScrollVertically(-1))) {
            return DOWN;
        }
        if (dy < 0 && loadMoreListener != null && (target == null || !target.canScrollVertically(1))) {
            return UP;
        }
        return NONE;
    }
}
