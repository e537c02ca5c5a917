/*
 * A dialog that runs two steps every time it starts. A caller-supplied WindowConfigurator sizes or
 * places its window from the screen's display metrics, and each registered child id is wired to
 * one shared click handler. Ids go in through addClickView before the dialog is shown. The
 * listener can be set at any time, because the handler reads it only when a click arrives.
 */
package com.selverio.base.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：通用对话框，显示时按WindowConfigurator调整窗口，登记的子View被点击时回调OnDialogClickListener
 */
public class AppDialog extends Dialog {

    public interface WindowConfigurator {
        void configure(Window window, DisplayMetrics displayMetrics);
    }

    public interface OnDialogClickListener {
        void onClick(View view);
    }

    private final WindowConfigurator configurator;
    /**
     * Duplicates are kept; wiring the same id twice just sets the same listener again.
     */
    private final List<Integer> clickViewIds = new ArrayList<>();
    private OnDialogClickListener clickListener;

    public AppDialog(Context context, @StyleRes int themeResId, WindowConfigurator configurator) {
        super(context, themeResId);
        this.configurator = configurator;
    }

    /**
     * Registers a child of the content view whose clicks go to the click listener.
     */
    public AppDialog addClickView(@IdRes int viewId) {
        clickViewIds.add(viewId);
        return this;
    }

    public void setClickListener(OnDialogClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A null configurator leaves the window as the theme made it.
        if (configurator != null) {
            configurator.configure(getWindow(), getContext().getResources().getDisplayMetrics());
        }
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        };
        // Runs on each onStart, so ids added after the dialog is shown take effect the next time
        // it is shown. Ids not found in the content view are skipped.
        for (int id : clickViewIds) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(onClick);
            }
        }
    }
}
