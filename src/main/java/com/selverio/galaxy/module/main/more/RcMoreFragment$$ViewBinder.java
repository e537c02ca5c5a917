/*
 * Extends the base paging fragment's binder. bind lets the parent bind its own views first, then
 * stores the toolbar title view and sends taps on it and on the back view to the target's onClick
 * through debounced listeners. A layout missing either id fails at findRequiredView. unbind clears
 * the parent's fields and then the title field.
 */
package com.selverio.galaxy.module.main.more;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

/**
 * ================================================
 *
 * @Package：com.selverio.galaxy.module.main.more
 * @description：RcMoreFragment$$ViewBinder
 * ================================================
 */
public class RcMoreFragment$$ViewBinder<T extends com.selverio.galaxy.module.main.more.RcMoreFragment> extends com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv' and method 'onClick'");
        target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Only the title field is cleared; the click listeners stay on the views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
        target.toolbar_title_tv = null;
    }
}
