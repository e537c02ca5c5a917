/*
 * Wires MyIncomeExplainActivity's six TextView fields to their layout views and sends taps on the
 * back icon to its click method. bind must run before unbind, which clears the six fields but
 * leaves the back listener attached.
 */
package com.selverio.galaxy.module.user.income;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class MyIncomeExplainActivity$$ViewBinder<T extends MyIncomeExplainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids fails during bind with the
   * quoted description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.toolbar_next_tv, "field 'mNext'");
    view = finder.findRequiredView(source, R.id.my_wallet_explain01, "field 'explain01'");
    target.explain01 = finder.castView(view, R.id.my_wallet_explain01, "field 'explain01'");
    view = finder.findRequiredView(source, R.id.my_wallet_explain02, "field 'explain02'");
    target.explain02 = finder.castView(view, R.id.my_wallet_explain02, "field 'explain02'");
    view = finder.findRequiredView(source, R.id.my_wallet_explain03, "field 'explain03'");
    target.explain03 = finder.castView(view, R.id.my_wallet_explain03, "field 'explain03'");
    view = finder.findRequiredView(source, R.id.my_wallet_explain04, "field 'explain04'");
    target.explain04 = finder.castView(view, R.id.my_wallet_explain04, "field 'explain04'");
    // The back icon has no field; it only gets a debouncing listener, which ignores a tap that
    // arrives while the previous one is still being handled.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mNext = null;
    target.explain01 = null;
    target.explain02 = null;
    target.explain03 = null;
    target.explain04 = null;
  }
}
