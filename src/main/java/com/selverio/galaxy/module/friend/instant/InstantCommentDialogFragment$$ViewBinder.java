/*
 * Binds the comment dialog's title TextView and routes clicks on the top area and on the close
 * icon into target.onClick, each through its own debouncing listener. unbind clears only the title
 * field.
 */
package com.selverio.galaxy.module.friend.instant;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class InstantCommentDialogFragment$$ViewBinder<T extends InstantCommentDialogFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
        target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
        // Both clickable views share one handler, which dismisses the dialog for either id.
        view = finder.findRequiredView(source, R.id.instant_comment_top_view, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar_close_iv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The two click listeners stay on their views after unbind.
        target.toolbar_title_tv = null;
    }
}
