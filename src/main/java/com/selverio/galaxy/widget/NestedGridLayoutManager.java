package com.selverio.galaxy.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid inside a scroll view: it measures to the height of all its rows and leaves scrolling to
 * the scroll view around it.
 */
public class NestedGridLayoutManager extends GridLayoutManager {

    public NestedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
