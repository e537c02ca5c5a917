/*
 * Binds the views of SubscriptionIncomeActivity. bind looks up each required view by resource id
 * in source, casts it and stores it in the matching target field, then hooks the back icon to
 * target.click through a debouncing listener; unbind clears the five fields again. The quoted
 * descriptions name the field or method in the error ButterKnife raises when a required view is
 * missing.
 */
package com.selverio.galaxy.module.user.income;

import android.view.View;

import com.selverio.galaxy.R;

public class SubscriptionIncomeActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.income.SubscriptionIncomeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view = finder.findRequiredView(source, R.id.subscription_book_name, "field 'subscription_book_name'");
    target.subscription_book_name = finder.castView(view, R.id.subscription_book_name, "field 'subscription_book_name'");
    view = finder.findRequiredView(source, R.id.subscription_book_time, "field 'subscription_book_time'");
    target.subscription_book_time = finder.castView(view, R.id.subscription_book_time, "field 'subscription_book_time'");
    view = finder.findRequiredView(source, R.id.subscription_book_detail_erv, "field 'subscription_book_detail_erv'");
    target.subscription_book_detail_erv = finder.castView(view, R.id.subscription_book_detail_erv, "field 'subscription_book_detail_erv'");
    // The back icon is not stored in a field; it only gets a listener, so unbind has nothing of
    // its own to clear.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.click(v);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener stays on the back icon view.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.subscription_book_name = null;
    target.subscription_book_time = null;
    target.subscription_book_detail_erv = null;
  }
}
