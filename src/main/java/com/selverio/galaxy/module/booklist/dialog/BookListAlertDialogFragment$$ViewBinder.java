/*
 * Binds the dialog fragment's six view fields to views found by id in the given source, and sends
 * clicks on the ok and cancel views to the fragment's onClick. findRequiredView fails when an id
 * is missing, so the layout passed as source must contain all six ids. unbind clears the same
 * fields, so the fragment no longer keeps references to those views.
 */
package com.selverio.galaxy.module.booklist.dialog;

import android.view.View;

import com.selverio.galaxy.R;

public class BookListAlertDialogFragment$$ViewBinder<T extends BookListAlertDialogFragment> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.alert_title_tv, "field 'alert_title_tv'");
        target.alert_title_tv = finder.castView(view, R.id.alert_title_tv, "field 'alert_title_tv'");
        view = finder.findRequiredView(source, R.id.alert_content_tv, "field 'alert_content_tv'");
        target.alert_content_tv = finder.castView(view, R.id.alert_content_tv, "field 'alert_content_tv'");
        view = finder.findRequiredView(source, R.id.alert_title_line, "field 'alert_title_line'");
        // The two divider lines are typed as plain View, so they are assigned without a cast.
        target.alert_title_line = view;
        view = finder.findRequiredView(source, R.id.alert_ok_tv, "field 'alert_ok_tv' and method 'onClick'");
        target.alert_ok_tv = finder.castView(view, R.id.alert_ok_tv, "field 'alert_ok_tv'");
        // The debouncing listener ignores repeat clicks that arrive right after the first one, so
        // a quick double tap reaches onClick only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clicked
            ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.alert_btn_line, "field 'alert_btn_line'");
        target.alert_btn_line = view;
        view = finder.findRequiredView(source, R.id.alert_cancel_tv, "field 'alert_cancel_tv' and method 'onClick'");
        target.alert_cancel_tv = finder.castView(view, R.id.alert_cancel_tv, "field 'alert_cancel_tv'");
        // Both buttons go to the same onClick, which tells them apart by view id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clicked
            ) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the same fields that bind set. The click listeners stay attached to the views
        // themselves.
        target.alert_title_tv = null;
        target.alert_content_tv = null;
        target.alert_title_line = null;
        target.alert_ok_tv = null;
        target.alert_btn_line = null;
        target.alert_cancel_tv = null;
    }
}
