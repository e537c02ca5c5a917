/*
 * Wires AccountRewardDetailActivity to its layout for ButterKnife. bind finds each required view
 * by id in the given source and casts it into the matching field of the target. It also attaches
 * debounced click listeners that all forward to the target's click method. Three views get
 * listeners: the next text view, the back icon and the explain view, and only the first of these
 * is also kept in a field. unbind nulls every field that bind filled, so it only makes sense after
 * bind, and it leaves the click listeners on the views.
 */
package com.selverio.galaxy.module.user.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AccountRewardDetailActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.account.AccountRewardDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each id is what findRequiredView reports in its error when
   * the layout has no view with that id. A renamed layout id therefore fails here at bind time
   * rather than later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv' and method 'click'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    // DebouncingOnClickListener drops further clicks until the main thread has run its posted
    // re-enable, so a fast double tap reaches click only once instead of starting two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account_reward_detail_amount_tv, "field 'account_reward_detail_amount_tv'");
    target.account_reward_detail_amount_tv = finder.castView(view, R.id.account_reward_detail_amount_tv, "field 'account_reward_detail_amount_tv'");
    view = finder.findRequiredView(source, R.id.account_reward_detail_cometype, "field 'account_reward_detail_cometype'");
    target.account_reward_detail_cometype = finder.castView(view, R.id.account_reward_detail_cometype, "field 'account_reward_detail_cometype'");
    view = finder.findRequiredView(source, R.id.account_reward_detail_number_detail, "field 'account_reward_detail_number_detail'");
    target.account_reward_detail_number_detail = finder.castView(view, R.id.account_reward_detail_number_detail, "field 'account_reward_detail_number_detail'");
    view = finder.findRequiredView(source, R.id.account_reward_detail_article_detail, "field 'account_reward_detail_article_detail'");
    target.account_reward_detail_article_detail = finder.castView(view, R.id.account_reward_detail_article_detail, "field 'account_reward_detail_article_detail'");
    view = finder.findRequiredView(source, R.id.account_reward_detail_gift_detail, "field 'account_reward_detail_gift_detail'");
    target.account_reward_detail_gift_detail = finder.castView(view, R.id.account_reward_detail_gift_detail, "field 'account_reward_detail_gift_detail'");
    view = finder.findRequiredView(source, R.id.account_reward_detail_money_detail, "field 'account_reward_detail_money_detail'");
    target.account_reward_detail_money_detail = finder.castView(view, R.id.account_reward_detail_money_detail, "field 'account_reward_detail_money_detail'");
    view = finder.findRequiredView(source, R.id.account_reward_detail_rewardtime_detail, "field 'account_reward_detail_rewardtime_detail'");
    target.account_reward_detail_rewardtime_detail = finder.castView(view, R.id.account_reward_detail_rewardtime_detail, "field 'account_reward_detail_rewardtime_detail'");
    view = finder.findRequiredView(source, R.id.account_reward_detail_gettime_name, "field 'account_reward_detail_gettime_name'");
    target.account_reward_detail_gettime_name = finder.castView(view, R.id.account_reward_detail_gettime_name, "field 'account_reward_detail_gettime_name'");
    view = finder.findRequiredView(source, R.id.account_reward_detail_gettime_detail, "field 'account_reward_detail_gettime_detail'");
    target.account_reward_detail_gettime_detail = finder.castView(view, R.id.account_reward_detail_gettime_detail, "field 'account_reward_detail_gettime_detail'");
    // The back icon and the explain view are looked up only to attach listeners; no field holds
    // them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account_reward_detail_explain, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears exactly the eleven fields set in bind; the listeners attached in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.account_reward_detail_amount_tv = null;
    target.account_reward_detail_cometype = null;
    target.account_reward_detail_number_detail = null;
    target.account_reward_detail_article_detail = null;
    target.account_reward_detail_gift_detail = null;
    target.account_reward_detail_money_detail = null;
    target.account_reward_detail_rewardtime_detail = null;
    target.account_reward_detail_gettime_name = null;
    target.account_reward_detail_gettime_detail = null;
  }
}
