// Replacement for the unserved library Jude EasyRecyclerView (com.jude:easyrecyclerview):
// an item decoration that draws a coloured line with side paddings under the rows of a list.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final ColorDrawable drawable;
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;
    private boolean drawLastItem = true;
    private boolean drawHeaderFooter = false;

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        this.drawable = new ColorDrawable(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    public void setDrawHeaderFooter(boolean drawHeaderFooter) {
        this.drawHeaderFooter = drawHeaderFooter;
    }

    private boolean hasDivider(RecyclerView parent, int position, int itemCount) {
        if (position == RecyclerView.NO_POSITION) return false;
        RecyclerView.Adapter adapter = parent.getAdapter();
        int first = 0;
        int last = itemCount - 1;
        if (adapter instanceof RecyclerArrayAdapter) {
            first = ((RecyclerArrayAdapter) adapter).getHeaderCount();
            last = first + ((RecyclerArrayAdapter) adapter).getCount() - 1;
        }
        if (position < first || position > last) return drawHeaderFooter;
        return position != last || drawLastItem;
    }

    private boolean vertical(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return !(lm instanceof LinearLayoutManager)
                || ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(parent, parent.getChildAdapterPosition(view), state.getItemCount())) return;
        if (vertical(parent)) outRect.bottom = height;
        else outRect.right = height;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean vertical = vertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, parent.getChildAdapterPosition(child), state.getItemCount())) continue;
            if (vertical) {
                int top = child.getBottom();
                drawable.setBounds(parent.getPaddingLeft() + paddingLeft, top,
                        parent.getWidth() - parent.getPaddingRight() - paddingRight, top + height);
            } else {
                int left = child.getRight();
                drawable.setBounds(left, parent.getPaddingTop() + paddingLeft,
                        left + height, parent.getHeight() - parent.getPaddingBottom() - paddingRight);
            }
            drawable.draw(c);
        }
    }
}
