/*
 * Finds the gift pager, its page indicator and the heart layout in the dialog's view and casts
 * them into SangDialogFragment's fields; unbind clears the same three fields. findRequiredView
 * throws when an id is missing from the layout, so a layout mismatch fails at bind time.
 */
package com.ixleria.android.kooreader.galaxy.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ixleria.android.kooreader.galaxy.animation.HeartLayout;
import com.selverio.galaxy.R;
import com.viewpagerindicator.IconPageIndicator;

public class SangDialogFragment$$ViewBinder<T extends SangDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sang_vp, "field 'sang_vp'");
        target.sang_vp = finder.castView(view, R.id.sang_vp, "field 'sang_vp'");
        view = finder.findRequiredView(source, R.id.sang_indicator, "field 'sang_indicator'");
        target.sang_indicator = finder.castView(view, R.id.sang_indicator, "field 'sang_indicator'");
        view = finder.findRequiredView(source, R.id.heart_layout, "field 'mHeartLayout'");
        target.mHeartLayout = finder.castView(view, R.id.heart_layout, "field 'mHeartLayout'");
    }

    @Override
    public void unbind(T target) {
        target.sang_vp = null;
        target.sang_indicator = null;
        target.mHeartLayout = null;
    }

}
