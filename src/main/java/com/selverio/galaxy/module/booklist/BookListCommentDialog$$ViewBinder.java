/*
 * Binds a BookListCommentDialog's title TextView field and routes clicks on two views to its
 * onClick. Each click goes through a DebouncingOnClickListener, which suppresses rapid repeat
 * clicks.
 */
package com.selverio.galaxy.module.booklist;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class BookListCommentDialog$$ViewBinder<T extends BookListCommentDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
        // castView checks that the found view can be used as the field's TextView type, and its
        // error names the field when it cannot.
        target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
        view = finder.findRequiredView(source, R.id.instant_comment_top_view, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar_close_iv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the only field that bind set, so the dialog keeps no reference to the old view.
     */
    @Override
    public void unbind(T target) {
        target.toolbar_title_tv = null;
    }
}
