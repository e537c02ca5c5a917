package com.selverio.galaxy.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * Swipe-menu list inside a scroll view: it is as tall as all its rows, so the scroll view
 * scrolls them.
 */
public class NestedSwipeMenuListView extends SwipeMenuListView {

    public NestedSwipeMenuListView(Context context) {
        super(context);
    }

    public NestedSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
