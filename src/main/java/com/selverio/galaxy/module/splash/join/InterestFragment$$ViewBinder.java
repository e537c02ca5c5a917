/*
 * Binds InterestFragment's category list and its connection-failure placeholder from the
 * fragment's root view. The failure layout and the refresh view are kept as plain View fields with
 * no cast. unbind nulls all three fields; InterestFragment calls it from onDestroyView.
 */
package com.selverio.galaxy.module.splash.join;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class InterestFragment$$ViewBinder<T extends com.selverio.galaxy.module.splash.join.InterestFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_lv, "field 'category_lv'");
    target.category_lv = finder.castView(view, R.id.category_lv, "field 'category_lv'");
    view = finder.findRequiredView(source, R.id.holder_connect_fail_ll, "field 'holder_connect_fail_ll'");
    target.holder_connect_fail_ll = view;
    view = finder.findRequiredView(source, R.id.holder_refresh_tv, "field 'holder_refresh_tv'");
    target.holder_refresh_tv = view;
  }

  @Override
  public void unbind(T target) {
    // After this the bound fields are null, so any code that runs later and touches them will
    // throw.
    target.category_lv = null;
    target.holder_connect_fail_ll = null;
    target.holder_refresh_tv = null;
  }
}
