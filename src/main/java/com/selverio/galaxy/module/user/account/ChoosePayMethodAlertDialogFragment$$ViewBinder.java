/*
 * Wires the pay-method dialog's back icon and its two payment layouts to
 * ChoosePayMethodAlertDialogFragment.onClick. Each view gets a DebouncingOnClickListener that
 * ignores repeat taps that come too quickly.
 */
package com.selverio.galaxy.module.user.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ChoosePayMethodAlertDialogFragment$$ViewBinder<T extends com.selverio.galaxy.module.user.account.ChoosePayMethodAlertDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so bind throws if the fragment's layout lacks any of the three ids.
    view = finder.findRequiredView(source, R.id.alert_choose_pay_method_back_iv, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_money_in_zfb_layout, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_money_in_weixin_layout, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Empty because no view is kept in a field. The fragment still calls unbind from onDestroyView.
   */
  @Override public void unbind(T target) {
  }
}
