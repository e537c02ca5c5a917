/*
 * Lets a pull-to-refresh container coexist with horizontally scrolling children by refusing to
 * intercept a gesture once it turns sideways. A gesture runs from ACTION_DOWN to ACTION_UP or
 * ACTION_CANCEL, and mIsVpDragger stays set for that span once it is raised. Every event not
 * claimed as horizontal falls through to SwipeRefreshLayout's own interception.
 */
package com.selverio.galaxy.base.paging.refactor;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves horizontal drags to its children.
 */

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Minimum travel in pixels before a move counts as a drag, scaled for the device.
     */
    private final int mTouchSlop;
    private float startX, startY;
    private boolean mIsVpDragger;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop= ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://当手指接触到屏幕的时候，首先走的方法，初始化坐标
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsVpDragger) {//如果vp在拖动 不拦截
                    return false;
                }
                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);//获取横向移动的距离
                float distanceY = Math.abs(endY - startY);//获取竖向移动的距离
                // E.g. slop 8, start (100,100), now (112,104): dx 12 beats both 8 and dy 4, so the
                // rest of the gesture goes to the child without consulting super.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP://当手指离开屏幕的时候，vp肯定不在拖动
                mIsVpDragger = false;
                break;
        }
        if (!intercept) {
            intercept = super.onInterceptTouchEvent(ev);
        }
        return intercept;
    }
}
