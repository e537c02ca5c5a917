/*
 * Extends the paging base binder for HuoDongListFragment: bind first lets the base class bind its
 * own views, then stores the toolbar title view and sends taps on it and on the back icon to
 * onClick; unbind clears the base fields first, then the title field.
 */
package com.selverio.galaxy.module.huodong;

import android.view.View;

import com.selverio.galaxy.R;

public class HuoDongListFragment$$ViewBinder<T extends com.selverio.galaxy.module.huodong.HuoDongListFragment> extends com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The title view is both a bound field and a click source, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv' and method 'onClick'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.toolbar_title_tv = null;
  }
}
