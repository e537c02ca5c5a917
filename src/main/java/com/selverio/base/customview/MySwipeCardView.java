/*
 * A card-swipe view that asks its ancestors not to intercept the gesture as soon as a finger goes
 * down on it, so an enclosing pager or list cannot take over the horizontal swipe.
 */
package com.selverio.base.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huxq17.swipecardsview.SwipeCardsView;

/**
 * 类说明：卡片滑动View；手指按下后不让外层的ViewPager/列表抢走横向滑动
 */
public class MySwipeCardView extends SwipeCardsView {

    public MySwipeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Done only on the down event, because a parent clears the disallow flag at each new down
        // and the request has to be renewed for every gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
