/*
 * Binds AccountPayMoneyActivity's toolbar, recipient label and amount field by id. Clicks on the
 * back icon and the pay button go to target.click through debouncing listeners. A missing id makes
 * findRequiredView fail with the field or method named in its description, and unbind nulls the
 * five fields again.
 */
package com.selverio.galaxy.module.user.account;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AccountPayMoneyActivity$$ViewBinder<T extends AccountPayMoneyActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view under this id is cast to CoordinatorLayout, so the layout must use that type there
    // or the cast fails.
    view = finder.findRequiredView(source, R.id.toolbar_fl, "field 'toolbar_fl'");
    target.toolbar_fl = finder.castView(view, R.id.toolbar_fl, "field 'toolbar_fl'");
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.toolbar_next_tv, "field 'mNext'");
    view = finder.findRequiredView(source, R.id.pay_to_user_tv, "field 'pay_to_user_tv'");
    target.pay_to_user_tv = finder.castView(view, R.id.pay_to_user_tv, "field 'pay_to_user_tv'");
    view = finder.findRequiredView(source, R.id.pay_to_user_money_et, "field 'pay_to_user_money_et'");
    target.pay_to_user_money_et = finder.castView(view, R.id.pay_to_user_money_et, "field 'pay_to_user_money_et'");
    // Both clickable views are bound without a field, and click separates them by id.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_to_action_btn, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.toolbar_fl = null;
    target.mTitle = null;
    target.mNext = null;
    target.pay_to_user_tv = null;
    target.pay_to_user_money_et = null;
  }
}
