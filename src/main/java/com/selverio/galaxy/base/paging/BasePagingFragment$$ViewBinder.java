/*
 * Fills the erv field of a BasePagingFragment from the view with id R.id.erv, failing the bind if
 * that view is absent, and clears it again on unbind.
 */
package com.selverio.galaxy.base.paging;

import android.view.View;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class BasePagingFragment$$ViewBinder<T extends BasePagingFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.erv = (EasyRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.erv, "field 'erv'"), R.id.erv, "field 'erv'");
    }

    @Override public void unbind(T target) {
        target.erv = null;
    }
}
