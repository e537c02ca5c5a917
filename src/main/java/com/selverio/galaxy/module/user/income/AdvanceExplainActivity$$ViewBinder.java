/*
 * Binds AdvanceExplainActivity's toolbar. bind sets mTitle and mNext from the toolbar views and
 * sends back-icon clicks to target.click through a debouncing listener. unbind clears the two
 * fields.
 */
package com.selverio.galaxy.module.user.income;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AdvanceExplainActivity$$ViewBinder<T extends AdvanceExplainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.toolbar_next_tv, "field 'mNext'");
    // The back icon is kept in no field, so unbind leaves it alone; a missing id makes
    // findRequiredView fail during bind.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mNext = null;
  }
}
