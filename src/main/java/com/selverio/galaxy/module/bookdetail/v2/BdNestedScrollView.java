package com.selverio.galaxy.module.bookdetail.v2;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Scroll view that scrolls itself but never intercepts touches, so children still see every event.
 */
public class BdNestedScrollView extends NestedScrollView {

    private int downX;
    private int downY;
    /**
     * The touch slop and the down coordinates are kept, but the shown touch handling never reads
     * them.
     */
    private int mTouchSlop;

    public BdNestedScrollView(Context context) {
        this(context, null);
    }

    public BdNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so children always receive the touch events.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Scrolls as usual and reports the event as the base scroll view does.
        return super.onTouchEvent(ev);
    }
}
