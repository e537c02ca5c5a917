/*
 * Connects UserPostInstantActivity's views for ButterKnife. bind looks up three required views by
 * id and casts them into the activity's fields, and it gives the back button a click listener that
 * forwards to target.onClick. unbind clears the three fields, but the back button's listener stays
 * attached. The field names in the description strings appear in the message when a required view
 * is missing.
 */
package com.selverio.galaxy.module.friend.instant;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class UserPostInstantActivity$$ViewBinder<T extends UserPostInstantActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the layout lacks this id, so layout
        // changes must keep all four ids.
        view = finder.findRequiredView(source, R.id.toolbar_fl, "field 'toolbar_fl'");
        target.toolbar_fl = finder.castView(view, R.id.toolbar_fl, "field 'toolbar_fl'");
        view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
        target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
        view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
        target.toolbar_next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
        view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
        // DebouncingOnClickListener suppresses rapid repeat clicks before they reach doClick, so
        // finish is not triggered over and over.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.toolbar_fl = null;
        target.toolbar_title_tv = null;
        target.toolbar_next_tv = null;
    }
}
