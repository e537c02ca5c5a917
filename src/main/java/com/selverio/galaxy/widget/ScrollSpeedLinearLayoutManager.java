/*
 * LinearLayoutManager whose smoothScrollToPosition builds a LinearSmoothScroller that multiplies
 * its time per pixel by a settable factor. Direction and target lookup still come from the
 * manager's own computeScrollVectorForPosition.
 */
package com.selverio.galaxy.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * LinearLayoutManager whose smooth scroll to a position is slowed down (factor above 1) or sped
 * up (below 1) by the scroll factor.
 */
public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    /**
     * The factor multiplies milliseconds per pixel: 1 keeps the stock speed, 2 makes the same
     * scroll take twice as long, 0.5 half as long.
     */
    private float scrollFactor = 1f;

    public ScrollSpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollFactor(float scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public android.graphics.PointF computeScrollVectorForPosition(int targetPosition) {
                // The scroller asks the layout manager which way the target position lies from the
                // current layout.
                return ScrollSpeedLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics) * scrollFactor;
            }
        };
        scroller.setTargetPosition(position);
        // startSmoothScroll gives the scroller to the RecyclerView and stops any smooth scroll
        // that is still running.
        startSmoothScroll(scroller);
    }
}
