/*
 * Binds TADynamicFragment's nested list and its empty-state layout from source by id, failing with
 * the field name if either is missing. unbind clears both fields, so the fragment holds no views
 * after unbinding.
 */
package com.selverio.galaxy.module.user.ta;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;
import com.selverio.galaxy.widget.NestedListView;

public class TADynamicFragment$$ViewBinder<T extends TADynamicFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.ta_dynamic_nlv = finder.castView((View) finder.findRequiredView(source, R.id.ta_dynamic_nlv, "field 'ta_dynamic_nlv'"), R.id.ta_dynamic_nlv, "field 'ta_dynamic_nlv'");
        target.ta_dynamic_empty_layout = finder.castView((View) finder.findRequiredView(source, R.id.ta_dynamic_empty_layout, "field 'ta_dynamic_empty_layout'"), R.id.ta_dynamic_empty_layout, "field 'ta_dynamic_empty_layout'");
    }

    @Override
    public void unbind(T target) {
        target.ta_dynamic_nlv = null;
        target.ta_dynamic_empty_layout = null;
    }
}
