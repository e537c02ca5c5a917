/*
 * Wires three views of a BookListActionMenuFragment to its click method. Each goes through a
 * DebouncingOnClickListener, which suppresses rapid repeat clicks.
 */
package com.selverio.galaxy.module.booklist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class BookListActionMenuFragment$$ViewBinder<T extends BookListActionMenuFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, citing the given description, when the id is not found in
        // source. Each of these ids must therefore exist in the fragment's layout.
        view = finder.findRequiredView(source, R.id.menu_booklist_edit_tv, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.menu_booklist_delete_tv, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.menu_cancel_tv, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * bind stores no view fields on the target, so there is nothing to release here.
     */
    @Override
    public void unbind(T target) {
    }
}
