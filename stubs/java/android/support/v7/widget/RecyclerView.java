// Stand-in for the support library's RecyclerView (android.support.v7.widget), not served by any registry reachable
// here: one item view per adapter item, placed by the LayoutManager with the ItemDecorations' offsets, scrolled by
// drag or scrollBy. No recycling: every item has its own view, bound again on notifyDataSetChanged.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;

    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    /** Each item view's frame from the last measure, in content coordinates (inside the padding). */
    private final List<Rect> mFrames = new ArrayList<>();
    private final State mState = new State();
    private final int mTouchSlop;
    private Adapter mAdapter;
    private LayoutManager mLayout;
    private OnScrollListener mScrollListener;
    private int mContentWidth;
    private int mContentHeight;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mViews.remove(this);
            mAdapter = null;
            bindItems(); // drops the old adapter's item views
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mViews.add(this);
        }
        bindItems();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        mDecorations.add(decoration);
        requestLayout();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /** The adapter position of the item shown by child, or -1 if it shows none. */
    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : mHolders) {
            if (holder.itemView == child) {
                return holder.mPosition;
            }
        }
        return -1;
    }

    /** Makes one view per adapter item (the ones it lacks) and binds each to its item. */
    @SuppressWarnings("unchecked")
    void bindItems() {
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ViewHolder holder = i < mHolders.size() ? mHolders.get(i) : null;
            if (holder == null) {
                holder = mAdapter.onCreateViewHolder(this, 0);
                mHolders.add(holder);
                addView(holder.itemView, i);
            }
            holder.mPosition = i;
            mAdapter.onBindViewHolder(holder, i);
        }
        while (mHolders.size() > count) {
            mHolders.remove(count).mPosition = -1;
            removeViewAt(count);
        }
        requestLayout();
    }

    /** The sum of the decorations' offsets around child. */
    Rect itemInsets(View child) {
        Rect insets = new Rect();
        Rect offsets = new Rect();
        for (ItemDecoration decoration : mDecorations) {
            offsets.setEmpty();
            decoration.getItemOffsets(offsets, child, this, mState);
            insets.left += offsets.left;
            insets.top += offsets.top;
            insets.right += offsets.right;
            insets.bottom += offsets.bottom;
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            mFrames.clear();
            mContentWidth = 0;
            mContentHeight = 0;
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        Point content = mLayout.measureItems(this, widthSpec, heightSpec, mFrames);
        mContentWidth = content.x + getPaddingLeft() + getPaddingRight();
        mContentHeight = content.y + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(mContentWidth, widthSpec), resolveSize(mContentHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < mFrames.size(); i++) {
            Rect frame = mFrames.get(i);
            getChildAt(i).layout(frame.left + getPaddingLeft(), frame.top + getPaddingTop(),
                    frame.right + getPaddingLeft(), frame.bottom + getPaddingTop());
        }
        // the content may have shrunk: keep the scroll inside it
        scrollTo(getScrollX(), getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(Math.max(0, Math.min(x, mContentWidth - getWidth())),
                Math.max(0, Math.min(y, mContentHeight - getHeight())));
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return mContentWidth;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return mContentHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        trackDrag(e);
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        trackDrag(e);
        return true;
    }

    /** Starts a drag once the finger has moved past the touch slop along an axis that can scroll, then scrolls. */
    private void trackDrag(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING) {
                    boolean dragX = Math.abs(e.getX() - mDownX) > mTouchSlop && mContentWidth > getWidth();
                    boolean dragY = Math.abs(e.getY() - mDownY) > mTouchSlop && mContentHeight > getHeight();
                    if (!dragX && !dragY) {
                        break;
                    }
                    mLastX = e.getX();
                    mLastY = e.getY();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                int dx = (int) (mLastX - e.getX());
                int dy = (int) (mLastY - e.getY());
                scrollBy(dx, dy);
                mLastX -= dx;
                mLastY -= dy;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
    }

    private void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        /** The RecyclerViews showing this adapter. */
        final List<RecyclerView> mViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return -1;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : mViews) {
                view.bindItems();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int mPosition = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position this holder is bound to, or -1 if it shows no item. */
        public final int getPosition() {
            return mPosition;
        }
    }

    public abstract static class LayoutManager {

        /**
         * Measures the item views of parent, puts the frame of each (in content coordinates) in frames and returns
         * the size of the content.
         */
        abstract Point measureItems(RecyclerView parent, int widthSpec, int heightSpec, List<Rect> frames);
    }

    public abstract static class ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.setEmpty();
        }
    }

    public static class State {
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
