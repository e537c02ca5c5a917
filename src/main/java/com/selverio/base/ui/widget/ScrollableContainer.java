package com.selverio.base.ui.widget;

import android.view.View;

/**
 * 类说明：HeaderViewPager中可滚动的页面
 */
public final class ScrollableContainer {

    /**
     * A page of a HeaderViewPager; the pager lets its header come back only once this view is
     * scrolled to its top.
     */
    public interface ScrollableView {
        View getScrollableView();
    }

    private ScrollableContainer() {
    }
}
