/*
 * Binds the BaseAddToFragment views and its cancel click by resource id. bind looks up the title
 * text view and the list view through findRequiredView, which fails if either is missing. It sends
 * cancel clicks through a DebouncingOnClickListener, which ignores fast repeat taps, to
 * target.onClick. unbind clears the two view fields and leaves the click listener on the view.
 */
package com.selverio.galaxy.module.main.bookshelf.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class BaseAddToFragment$$ViewBinder<T extends BaseAddToFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.add_title_tv, "field 'add_title_tv'");
        target.add_title_tv = finder.castView(view, R.id.add_title_tv, "field 'add_title_tv'");
        view = finder.findRequiredView(source, R.id.add_list_lv, "field 'add_list_lv'");
        target.add_list_lv = finder.castView(view, R.id.add_list_lv, "field 'add_list_lv'");
        view = finder.findRequiredView(source, R.id.add_cancel_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.add_title_tv = null;
        target.add_list_lv = null;
    }
}
