/*
 * Wires CategoryErrorActivity's toolbar views to its fields and routes taps on the next and back
 * views to its Click method, through ButterKnife's debouncing listeners that drop rapid repeat
 * taps. Each lookup uses findRequiredView, so a layout missing any of these ids fails when bind
 * runs. unbind clears only the three fields that bind set.
 */
package com.selverio.galaxy.module.user.checkbook;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class CategoryErrorActivity$$ViewBinder<T extends CategoryErrorActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the field and the listener, so the next view is found only once.
        view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next' and method 'Click'");
        target.next = finder.castView(view, R.id.toolbar_next_tv, "field 'next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {target.Click(p0);
            }
        });
        target.title_tv = finder.castView(finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'title_tv'"), R.id.toolbar_title_tv, "field 'title_tv'");
        target.current_book_category = finder.castView(finder.findRequiredView(source, R.id.current_book_category, "field 'current_book_category'"), R.id.current_book_category, "field 'current_book_category'");
        // The back view gets a listener but no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {target.Click(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.next = null;
        target.title_tv = null;
        target.current_book_category = null;
    }
}
