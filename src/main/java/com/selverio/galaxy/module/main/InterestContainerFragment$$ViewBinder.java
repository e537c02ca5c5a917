/*
 * Connects the fragment's layout to its fields and click handler. bind finds the tab strip and
 * view pager by id and stores them in the target, then gives the interest and search icons
 * debounced listeners that both call target.onClick, which tells them apart by view id. unbind
 * nulls only the two view fields, so the fragment stops holding views after its view is gone.
 */
package com.selverio.galaxy.module.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;

public class InterestContainerFragment$$ViewBinder<T extends InterestContainerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_psts, "field 'toolbar_psts'");
    target.toolbar_psts = finder.castView(view, R.id.toolbar_psts, "field 'toolbar_psts'");
    view = finder.findRequiredView(source, R.id.home_vp, "field 'home_vp'");
    target.home_vp = finder.castView(view, R.id.home_vp, "field 'home_vp'");
    view = finder.findRequiredView(source, R.id.toolbar_interest_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_search_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolbar_psts = null;
    target.home_vp = null;
  }
}
