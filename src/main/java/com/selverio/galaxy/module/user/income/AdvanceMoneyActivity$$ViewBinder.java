/*
 * Connects AdvanceMoneyActivity's five text fields and its click method to the views of an
 * inflated layout. bind looks up each required view by id, then casts and stores it. It hangs a
 * debouncing listener that forwards to target.click on the toolbar next text, the back icon and
 * the my_wallet_pull view. unbind clears only the field references.
 */
package com.selverio.galaxy.module.user.income;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AdvanceMoneyActivity$$ViewBinder<T extends AdvanceMoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    // The toolbar next view serves as both the consumer_details field and a click source, so its
    // listener is attached before view is reassigned.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'consumer_details' and method 'click'");
    target.consumer_details = finder.castView(view, R.id.toolbar_next_tv, "field 'consumer_details'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.card_getmoney_nuber, "field 'card_getmoney_nuber'");
    target.card_getmoney_nuber = finder.castView(view, R.id.card_getmoney_nuber, "field 'card_getmoney_nuber'");
    view = finder.findRequiredView(source, R.id.income_money_num, "field 'income_money_num'");
    target.income_money_num = finder.castView(view, R.id.income_money_num, "field 'income_money_num'");
    view = finder.findRequiredView(source, R.id.advance_money_number, "field 'advance_money_number'");
    target.advance_money_number = finder.castView(view, R.id.advance_money_number, "field 'advance_money_number'");
    // The back icon is looked up only to receive a listener; it is never stored, so unbind skips
    // it.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The my_wallet_pull view has no field and is only a click source; its listener is what starts
    // the withdrawal request in click.
    view = finder.findRequiredView(source, R.id.my_wallet_pull, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.consumer_details = null;
    target.card_getmoney_nuber = null;
    target.income_money_num = null;
    target.advance_money_number = null;
  }
}
