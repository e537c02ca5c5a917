/*
 * ScrollView that reports every scroll position to an optional listener and, for an optional
 * direction listener, reports a scroll type once the content has moved a set distance one way.
 * onScrollChanged sums the vertical movement since the direction last turned: a sum reaching the
 * distance downward gives type 1, upward gives type 2. The type starts at 0 and each type is
 * reported only when it changes.
 */
package com.selverio.galaxy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position, and the direction of the scroll once it has gone
 * a given distance that way: 1 down the content, 2 back up.
 */
public class MyScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrolled(int scrollX, int scrollY);
    }

    public interface ScrollTypeListener {
        void onScrollTypeChanged(int type);
    }

    private ScrollViewListener scrollViewListener;
    private ScrollTypeListener scrollTypeListener;
    private int typeDistance;
    /**
     * Signed sum of the vertical steps since the direction last turned: positive while scrolling
     * down the content, negative while scrolling up.
     */
    private int distance;
    /**
     * Last reported type: 0 before any report, then 1 or 2.
     */
    private int scrollType;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    public void setOnScrollTypeListener(ScrollTypeListener listener, int distance) {
        this.scrollTypeListener = listener;
        this.typeDistance = distance;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrolled(l, t);
        }
        if (scrollTypeListener != null) {
            int dy = t - oldt;
            // the distance counts from where the scroll last turned
            if ((dy > 0) != (distance > 0)) {
                distance = 0;
            }
            distance += dy;
            // Example with a distance of 50: steps +20, +20, +20 give a sum of 60, so type 1 is
            // reported once; a step of -30 then resets the sum to -30, and a further -30 makes -60
            // and reports type 2. Short of either threshold, the previous type stands.
            int type = distance >= typeDistance ? 1 : -distance >= typeDistance ? 2 : scrollType;
            if (type != scrollType) {
                scrollType = type;
                scrollTypeListener.onScrollTypeChanged(type);
            }
        }
    }
}
