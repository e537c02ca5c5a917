/*
 * Wires ShiritoriFragment's tab strip, pager and create button to views found in `source`, and
 * sends create-button clicks to the fragment's onClick. unbind clears those three fields again, so
 * the pair must be called in bind-then-unbind order around the view's life.
 */
package com.selverio.galaxy.module.shiritori;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;

public class ShiritoriFragment$$ViewBinder<T extends ShiritoriFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception that quotes the description string when the
        // layout has no view with this id, so a renamed or removed id breaks binding at once.
        view = finder.findRequiredView(source, R.id.shiritori_psts, "field 'shiritori_psts'");
        target.shiritori_psts = finder.castView(view, R.id.shiritori_psts, "field 'shiritori_psts'");
        view = finder.findRequiredView(source, R.id.shiritori_vp, "field 'shiritori_vp'");
        target.shiritori_vp = finder.castView(view, R.id.shiritori_vp, "field 'shiritori_vp'");
        view = finder.findRequiredView(source, R.id.shiritori_create_btn_iv, "field 'shiritori_create_btn_iv' and method 'onClick'");
        target.shiritori_create_btn_iv = finder.castView(view, R.id.shiritori_create_btn_iv, "field 'shiritori_create_btn_iv'");
        // DebouncingOnClickListener ignores a second click that arrives before the first one has
        // finished being handled, so a fast double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the fragment holding on to views after its view hierarchy is
        // gone; any later use of these fields will throw NullPointerException.
        target.shiritori_psts = null;
        target.shiritori_vp = null;
        target.shiritori_create_btn_iv = null;
    }
}
