/*
 * Binds the erv view for a ShiritoryPagingFragment. bind runs the parent binder first, then looks
 * up R.id.erv as a required view and assigns it. unbind clears it after the parent's unbind.
 */
package com.selverio.galaxy.module.shiritori.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder;

public class ShiritoryPagingFragment$$ViewBinder<T extends ShiritoryPagingFragment> extends BasePagingFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The string names the field in the error that findRequiredView raises when the layout has no
    // R.id.erv.
    view = finder.findRequiredView(source, R.id.erv, "field 'erv'");
    target.erv = finder.castView(view, R.id.erv, "field 'erv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.erv = null;
  }
}
