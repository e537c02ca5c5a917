package com.selverio.galaxy.widget;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView scroll listener with one hook per event: a drag starts (onScrollStart), the list
 * moves (onScrolling, onScrollChanged, and onScrollDown / onScrollUp by direction), it settles
 * (onScrollEnd) and comes to rest (onScrollIdle).
 */
public abstract class ScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                onScrollStart();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                onScrolling();
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                onScrollEnd();
                onScrollIdle();
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            onScrollDown();
        } else if (dy < 0) {
            onScrollUp();
        }
        onScrollChanged();
    }

    public void onScrollStart() {
    }

    public void onScrolling() {
    }

    public void onScrollEnd() {
    }

    public void onScrollIdle() {
    }

    public void onScrollDown() {
    }

    public void onScrollUp() {
    }

    public void onScrollChanged() {
    }
}
