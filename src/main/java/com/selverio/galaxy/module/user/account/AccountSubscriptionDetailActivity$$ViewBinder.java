/*
 * Connects AccountSubscriptionDetailActivity to its layout. bind looks up nine text views by
 * resource id and stores them in the activity's fields, then routes taps on three views to the
 * activity's click method. unbind later clears those fields. Every lookup is required, so the
 * layout must already be in place and contain each id, or bind throws.
 */
package com.selverio.galaxy.module.user.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AccountSubscriptionDetailActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.account.AccountSubscriptionDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A single view variable is reused for every lookup. source is the object the views are searched
   * in, here the activity passed to ButterKnife.bind. The quoted text only names the field or
   * method in the error raised when a required view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    // This lookup serves two purposes: the view is stored in next_tv and also wired to click.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv' and method 'click'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    // DebouncingOnClickListener drops a tap that comes too soon after the previous one, so a
    // double tap does not open the feedback screen twice. The real handling is the switch in the
    // activity's click method.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.account_subscription_detail_amount_tv, "field 'account_subscription_detail_amount_tv'");
    target.account_subscription_detail_amount_tv = finder.castView(view, R.id.account_subscription_detail_amount_tv, "field 'account_subscription_detail_amount_tv'");
    view = finder.findRequiredView(source, R.id.account_subscription_detail_cometype, "field 'account_subscription_detail_cometype'");
    target.account_subscription_detail_cometype = finder.castView(view, R.id.account_subscription_detail_cometype, "field 'account_subscription_detail_cometype'");
    view = finder.findRequiredView(source, R.id.account_subscription_detail_number_detail, "field 'account_subscription_detail_number_detail'");
    target.account_subscription_detail_number_detail = finder.castView(view, R.id.account_subscription_detail_number_detail, "field 'account_subscription_detail_number_detail'");
    view = finder.findRequiredView(source, R.id.account_subscription_detail_article_detail, "field 'account_subscription_detail_article_detail'");
    target.account_subscription_detail_article_detail = finder.castView(view, R.id.account_subscription_detail_article_detail, "field 'account_subscription_detail_article_detail'");
    view = finder.findRequiredView(source, R.id.account_subscription_detail_way_detail, "field 'account_subscription_detail_way_detail'");
    target.account_subscription_detail_way_detail = finder.castView(view, R.id.account_subscription_detail_way_detail, "field 'account_subscription_detail_way_detail'");
    view = finder.findRequiredView(source, R.id.account_subscription_detail_money_detail, "field 'account_subscription_detail_money_detail'");
    target.account_subscription_detail_money_detail = finder.castView(view, R.id.account_subscription_detail_money_detail, "field 'account_subscription_detail_money_detail'");
    view = finder.findRequiredView(source, R.id.account_subscription_detail_time_detail, "field 'account_subscription_detail_time_detail'");
    target.account_subscription_detail_time_detail = finder.castView(view, R.id.account_subscription_detail_time_detail, "field 'account_subscription_detail_time_detail'");
    // The back icon and the explain view below are only wired for clicks and never stored in a
    // field, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.account_subscription_detail_explain, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  /**
   * Clears the nine stored view fields so the activity no longer holds the views. Listeners set in
   * bind stay on the views, and any later use of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.account_subscription_detail_amount_tv = null;
    target.account_subscription_detail_cometype = null;
    target.account_subscription_detail_number_detail = null;
    target.account_subscription_detail_article_detail = null;
    target.account_subscription_detail_way_detail = null;
    target.account_subscription_detail_money_detail = null;
    target.account_subscription_detail_time_detail = null;
  }
}
