// Replacement for the unserved library androidadvance TopSnackbar: a short message bar shown at the
// top of the screen (in the nearest FrameLayout, usually the content view) for a while.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TSnackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    /** The bar: a horizontal row holding the message (id snackbar_text). */
    public static class SnackbarLayout extends LinearLayout {

        public SnackbarLayout(Context context) {
            this(context, null);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(Color.rgb(50, 50, 50));
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            TextView text = new TextView(context);
            text.setId(android.support.design.R.id.snackbar_text);
            text.setTextColor(Color.WHITE);
            addView(text, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private final ViewGroup parent;
    private final SnackbarLayout view;
    private int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TSnackbar(ViewGroup parent) {
        this.parent = parent;
        this.view = new SnackbarLayout(parent.getContext());
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        TSnackbar snackbar = new TSnackbar(findParent(view));
        ((TextView) snackbar.view.findViewById(android.support.design.R.id.snackbar_text)).setText(text);
        snackbar.duration = duration;
        return snackbar;
    }

    /** The content FrameLayout of the window if it is reached, else the nearest FrameLayout. */
    private static ViewGroup findParent(View view) {
        ViewGroup fallback = null;
        View v = view;
        while (v != null) {
            if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content) return (ViewGroup) v;
                if (fallback == null) fallback = (ViewGroup) v;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (fallback != null) return fallback;
        return view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getRootView();
    }

    public View getView() {
        return view;
    }

    public TSnackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /** Adds a button with the given text; a tap runs the listener and closes the bar. */
    public TSnackbar setAction(int resId, final View.OnClickListener listener) {
        TextView action = new TextView(view.getContext());
        action.setText(resId);
        action.setTextColor(Color.YELLOW);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        view.addView(action);
        return this;
    }

    /**
     * The bar is added at once, with no slide-in and no queue; the library animates it in and out
     * and, as the support Snackbar does, shows one bar at a time through a manager.
     */
    public void show() {
        if (view.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            parent.addView(view, lp);
        }
        if (duration == LENGTH_INDEFINITE) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
    }

    public void dismiss() {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
