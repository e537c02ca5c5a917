package com.ixleria.klibrary.core.view;

/**
 * Something the widget paints and that reacts to the user's taps.
 */
public abstract class ZLView {
    public abstract void paint(ZLPaintContext context);

    /** A tap at (x, y) in widget pixels; true when the view handled it. */
    public abstract boolean onFingerSingleTap(int x, int y);

    public abstract boolean onFingerLongPress(int x, int y);

    public abstract boolean onFingerMoveAfterLongPress(int x, int y);

    public abstract boolean canScroll(boolean forward);

    public abstract void turnPage(boolean forward);
}
