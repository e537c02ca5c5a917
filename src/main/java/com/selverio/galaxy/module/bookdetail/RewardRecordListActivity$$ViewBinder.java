/*
 * Wires a RewardRecordListActivity to its layout: bind looks up the title text view and stores it
 * in the target's field, then routes back-icon clicks to the target's onClick; unbind clears the
 * stored field.
 */
package com.selverio.galaxy.module.bookdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class RewardRecordListActivity$$ViewBinder<T extends RewardRecordListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.toolbar_title_tv = finder.castView(finder.<View>findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'"), R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
        ((View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'")).setOnClickListener(
            new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the title field is cleared; the back icon keeps its listener on the view itself.
     */
    @Override public void unbind(T target) {
        target.toolbar_title_tv = null;
    }
}
