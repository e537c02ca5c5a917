/*
 * Lets a NestedScrollView take a drag only when it is not mostly sideways. Each ACTION_DOWN
 * records where the gesture began. On each move, a drag that has gone further than the touch slop
 * horizontally, and more horizontally than vertically, is left to the children. Every other event
 * goes through NestedScrollView's own intercept logic.
 */
package com.selverio.galaxy.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * NestedScrollView that takes a drag only when it is mostly vertical, so horizontal lists and
 * pagers inside it keep their sideways swipes.
 */
public class InterceptNestedScrollView extends NestedScrollView {

    private final int touchSlop;
    private float downX;
    private float downY;

    public InterceptNestedScrollView(Context context) {
        this(context, null);
    }

    public InterceptNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Touch slop in pixels for this display, the distance a finger may wander before a move
        // counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is kept for the whole gesture; every later move is measured
                // from it, not from the previous move.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example with a slop of 16: dx 30 and dy 10 return false, so a child pager keeps
                // the swipe; dx 10 and dy 30 fall through to the normal vertical handling.
                if (dx > touchSlop && dx > dy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
