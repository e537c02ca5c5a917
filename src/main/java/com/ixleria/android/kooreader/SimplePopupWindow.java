/*
 * Layout whose show and hide only switch visibility; hide uses GONE, so the hidden panel takes no
 * space in its parent, unlike INVISIBLE.
 */
package com.ixleria.android.kooreader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The selection popup's panel, shown and hidden over the page.
 */
public class SimplePopupWindow extends LinearLayout {
    public SimplePopupWindow(Context context) {
        super(context);
    }

    public SimplePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
