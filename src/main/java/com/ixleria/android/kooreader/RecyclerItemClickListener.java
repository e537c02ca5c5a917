/*
 * Turns touches on a RecyclerView's rows into item click and long-click callbacks carrying the
 * adapter position. A GestureDetector classifies the intercepted events. onInterceptTouchEvent
 * always returns false, so the RecyclerView still handles every touch itself.
 */
package com.ixleria.android.kooreader;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        itemListener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true marks the up event of a single tap, which onInterceptTouchEvent
                // then reports as a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The long press goes to the row under the press point; presses on empty space are
                // ignored.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && itemListener != null) {
                    itemListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    private OnItemClickListener itemListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector is fed only when a row lies under the event and a listener is set. Events
        // over empty space never reach it.
        if (childView != null && itemListener != null && gestureDetector.onTouchEvent(e)) {
            itemListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
