/*
 * ListView whose measured height is capped by a maximum read from XML. onMeasure shrinks the
 * offered height to that cap and keeps the spec's mode.
 */
package com.selverio.galaxy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.selverio.galaxy.R;

public class ListViewMaxHeight extends ListView {
    private final int maxHeight;

    public ListViewMaxHeight(Context context) {
        this(context, null);
    }

    public ListViewMaxHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListViewMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ListViewMaxHeight);
            // Index 0 of the styleable array. If the attribute is unset, the value is
            // Integer.MAX_VALUE, which never caps anything.
            maxHeight = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
            a.recycle();
        } else {
            // Built in code without attributes, the cap is 0, which turns it off.
            maxHeight = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With a cap of 300 and an offered height of 500, the spec becomes 300 with the same mode.
        // With 200 offered, nothing changes. An offered size of 0 also leaves the spec unchanged.
        if (maxHeight > 0 && maxHeight < height) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
