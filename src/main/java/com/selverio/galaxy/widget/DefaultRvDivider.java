/*
 * Gives a vertical RecyclerView a divider under every row, taken from the theme's list-divider
 * attribute when the decoration is created. getItemOffsets reserves the divider's intrinsic height
 * below each item, and onDraw paints the divider into that gap across the list's width inside its
 * padding. If the theme has no such drawable, no gap is reserved and nothing is drawn.
 */
package com.selverio.galaxy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider (android.R.attr.listDivider) below each row of a vertical list.
 */
public class DefaultRvDivider extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DefaultRvDivider(Context context) {
        // The attribute array has one entry, so index 0 is the divider; recycle hands the
        // TypedArray back once the drawable has been read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divider == null ? 0 : divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        // The divider spans the list's width minus its left and right padding, not the child's own
        // width.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The reserved gap starts below the child's bottom margin, so the divider begins there
            // and is exactly its intrinsic height tall.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
