// Replacement for the unserved library Jude EasyRecyclerView (com.jude:easyrecyclerview):
// an item decoration that keeps an even space between the items of a RecyclerArrayAdapter list.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private boolean paddingEdgeSide = true;
    private boolean paddingStart = true;
    private boolean paddingHeaderFooter = false;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    /** Space also on the outer sides (left and right of a vertical list). */
    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    /** Space also before the first row. */
    public void setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
    }

    /** Space also around headers and footers. */
    public void setPaddingHeaderFooter(boolean paddingHeaderFooter) {
        this.paddingHeaderFooter = paddingHeaderFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int headers = 0;
        int count = state.getItemCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof RecyclerArrayAdapter) {
            RecyclerArrayAdapter a = (RecyclerArrayAdapter) adapter;
            headers = a.getHeaderCount();
            count = a.getCount();
        }
        int index = position - headers;
        if (index < 0 || index >= count) {
            if (paddingHeaderFooter) outRect.set(space, space, space, space);
            return;
        }
        int spanCount = 1;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        boolean vertical = true;
        if (lm instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) lm).getSpanCount();
            vertical = ((GridLayoutManager) lm).getOrientation() == GridLayoutManager.VERTICAL;
        } else if (lm instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            vertical = ((StaggeredGridLayoutManager) lm).getOrientation() == StaggeredGridLayoutManager.VERTICAL;
        } else if (lm instanceof LinearLayoutManager) {
            vertical = ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.VERTICAL;
        }
        int column = index % spanCount;
        int edge = paddingEdgeSide ? space : 0;
        // share the gaps of a row evenly between its cells
        int start = paddingEdgeSide ? space - column * space / spanCount : column * space / spanCount;
        int end = paddingEdgeSide ? (column + 1) * space / spanCount : space - (column + 1) * space / spanCount;
        if (spanCount == 1) {
            start = edge;
            end = edge;
        }
        int before = index < spanCount ? (paddingStart ? space : 0) : 0;
        if (vertical) outRect.set(start, before, end, space);
        else outRect.set(before, start, space, end);
    }
}
