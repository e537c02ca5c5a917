/*
 * Wires StoryCommentDetailFragment's toolbar after the base paging binder runs. The title and next
 * TextViews go into the fragment's fields, and both the next view and the back icon forward clicks
 * to the fragment's onClick through ButterKnife's debouncing listener, which drops rapid repeat
 * clicks. Every lookup is required, so a layout missing one of these ids fails at bind time.
 */
package com.selverio.galaxy.module.shiritori.comment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder;

public class StoryCommentDetailFragment$$ViewBinder<T extends StoryCommentDetailFragment> extends BasePagingFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
        target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
        view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv' and method 'onClick'");
        target.toolbar_next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Clearing both fields after the base unbind drops the fragment's references to the views.
        target.toolbar_title_tv = null;
        target.toolbar_next_tv = null;
    }
}
