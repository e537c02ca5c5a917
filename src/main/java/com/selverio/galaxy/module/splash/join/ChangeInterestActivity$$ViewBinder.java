/*
 * Wires ChangeInterestActivity to its layout. bind finds the tip text view and the content frame
 * and stores them in the activity's fields. It also sends clicks on the toolbar back and next
 * views to the activity's single onClick handler through debouncing listeners. unbind clears only
 * the two stored fields, so the click listeners stay on the views.
 */
package com.selverio.galaxy.module.splash.join;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ChangeInterestActivity$$ViewBinder<T extends com.selverio.galaxy.module.splash.join.ChangeInterestActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails binding if the id is not found in source; the description string
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.interest_num_tip_tv, "field 'interest_num_tip_tv'");
    target.interest_num_tip_tv = finder.castView(view, R.id.interest_num_tip_tv, "field 'interest_num_tip_tv'");
    view = finder.findRequiredView(source, R.id.interest_content_fl, "field 'interest_content_fl'");
    target.interest_content_fl = finder.castView(view, R.id.interest_content_fl, "field 'interest_content_fl'");
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    // Both toolbar views pass themselves to the same target.onClick, which tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.interest_num_tip_tv = null;
    target.interest_content_fl = null;
  }
}
