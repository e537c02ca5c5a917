/*
 * A ViewPager whose onInterceptTouchEvent catches an IllegalArgumentException thrown by the
 * standard interception and prints it. In that case the event counts as not intercepted, so the
 * child view keeps the gesture instead of the pager taking it.
 */
package com.selverio.galaxy.module.bookdetail.picture;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = false;
        try {
            b = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return b;
    }
}
