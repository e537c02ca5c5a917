/*
 * A vertical layout whose first child is a header that scrolls away before the page below it. It
 * measures itself one header height taller than its box and moves its scroll offset between 0 and
 * that height. dispatchTouchEvent watches each vertical drag: while the header can still move in
 * the drag's direction, the layout scrolls itself and cancels the children's gesture. Once it
 * can't, the rest of the drag goes to the children as a new gesture. The page set by
 * setCurrentScrollableContainer decides when a downward drag may bring the header back, and
 * onScroll reports each clamped offset.
 */
package com.selverio.base.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 类说明：头部可滑出的容器。第一个子View是头部，其后是页面（通常是ViewPager）；
 * 上滑时先把头部滑出（最多getMaxY），之后由当前页面滚动；下滑时当前页面到顶后头部再滑回
 */
public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /**
     * Header height from the last measure; scroll offsets are clamped to 0..maxY.
     */
    private int maxY;
    private final int touchSlop;
    private float downX, downY, lastY;
    private boolean dragging;
    /**
     * True while this layout, not its children, consumes the current drag.
     */
    private boolean scrollingSelf;
    private ScrollableContainer.ScrollableView scrollableView;
    private OnScrollListener onScrollListener;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(ScrollableContainer.ScrollableView scrollableView) {
        this.scrollableView = scrollableView;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /** How far the header can scroll out: its height. */
    public int getMaxY() {
        return maxY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        // AT_MOST of the full height lets a header shorter than the box keep its own height.
        if (header != null && header.getVisibility() != GONE) {
            measureChildWithMargins(header, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST), 0);
            maxY = header.getMeasuredHeight();
        } else {
            maxY = 0;
        }
        // the pages get the whole height, so that they fill the screen once the header is out
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 1000px box with a 300px header lays out as 1300px, so after scrolling 300px
        // the page alone fills the box.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        // the header keeps the height it took alone (a list as header at most the visible height)
        for (int i = header == null || header.getVisibility() == GONE ? getChildCount() : 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(i == 0 ? maxY : height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamping here also limits scrollBy, which goes through scrollTo, so the header can't
        // overshoot either way. At 250 of 300, scrollBy(0, 80) lands on 300.
        int newY = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, newY);
        if (onScrollListener != null) {
            onScrollListener.onScroll(newY, maxY);
        }
    }

    private boolean isPageAtTop() {
        View view = scrollableView == null ? null : scrollableView.getScrollableView();
        // A missing page counts as at its top; otherwise the page is at its top when it can't
        // scroll up any further.
        return view == null || !ViewCompat.canScrollVertically(view, -1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                dragging = false;
                scrollingSelf = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: going from 500 to 480 gives dy 20, pushing
                // the header out by 20px.
                float dy = lastY - y;
                lastY = y;
                // A drag starts only after the finger passes the touch slop and has moved more
                // vertically than horizontally, so horizontal swipes still reach the pager.
                if (!dragging && Math.abs(y - downY) > touchSlop
                        && Math.abs(y - downY) > Math.abs(x - downX)) {
                    dragging = true;
                }
                if (dragging) {
                    boolean fingerUp = dy > 0;
                    // The header moves on an upward drag until it is fully out. On a downward drag
                    // it moves only while partly out and only when the page is at its top.
                    boolean moveSelf = (fingerUp && getScrollY() < maxY)
                            || (!fingerUp && getScrollY() > 0 && isPageAtTop());
                    if (moveSelf) {
                        if (!scrollingSelf) {
                            scrollingSelf = true;
                            // The children get a copy of this event as ACTION_CANCEL, so they drop
                            // any press or scroll they had started.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        scrollBy(0, (int) dy);
                        return true;
                    }
                    // The header has reached an end mid-drag. The synthetic down lets the page
                    // start a fresh gesture from this point, and the current move event then goes
                    // on to it below.
                    if (scrollingSelf) {
                        // hand the rest of the gesture to the page as a new one
                        scrollingSelf = false;
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The children were already cancelled, so the end of a self-scroll is consumed
                // here instead of being passed on.
                if (scrollingSelf) {
                    scrollingSelf = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
