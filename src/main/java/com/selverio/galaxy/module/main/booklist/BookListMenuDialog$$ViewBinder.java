/*
 * Connects BookListMenuDialog's three menu text views to their fields and routes each one's clicks
 * to the dialog's single onClick, which tells them apart by view id. bind needs the dialog's
 * layout to exist already, and unbind clears the fields again.
 */
package com.selverio.galaxy.module.main.booklist;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class BookListMenuDialog$$ViewBinder<T extends BookListMenuDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an error carrying this description if the id is absent, so the
        // layout must contain all three views.
        view = finder.findRequiredView(source, R.id.menu_manager_list_tv, "field 'menuManagerListTv' and method 'onClick'");
        target.menuManagerListTv = finder.castView(view, R.id.menu_manager_list_tv, "field 'menuManagerListTv'");
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first, so a double tap does not run the action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.menu_create_list_tv, "field 'menuCreateListTv' and method 'onClick'");
        target.menuCreateListTv = finder.castView(view, R.id.menu_create_list_tv, "field 'menuCreateListTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.menu_cancel_tv, "field 'menuCancelTv' and method 'onClick'");
        target.menuCancelTv = finder.castView(view, R.id.menu_cancel_tv, "field 'menuCancelTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay on the views.
        target.menuManagerListTv = null;
        target.menuCreateListTv = null;
        target.menuCancelTv = null;
    }
}
