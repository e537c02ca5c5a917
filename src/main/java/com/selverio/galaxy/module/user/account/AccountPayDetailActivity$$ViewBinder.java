/*
 * Wires the pay-detail screen's views to AccountPayDetailActivity's fields and click handler. bind
 * finds each view by id in source, casts it into the matching field of target, and attaches
 * debouncing listeners that all call target.click. unbind later clears the same nine fields. bind
 * needs the layout already in place so that every id can be found.
 */
package com.selverio.galaxy.module.user.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AccountPayDetailActivity$$ViewBinder<T extends AccountPayDetailActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView call fails with an error naming the field or method given in its
   * description string when the id is not found in source. A layout missing any of these ids
   * therefore stops binding at that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    // One lookup serves both the next_tv field and its click listener, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv' and method 'click'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    // The debouncing listener suppresses rapid repeat clicks, then passes the clicked view to
    // click. click tells the three clickable views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account_pay_detail_amount_tv, "field 'account_pay_detail_amount_tv'");
    target.account_pay_detail_amount_tv = finder.castView(view, R.id.account_pay_detail_amount_tv, "field 'account_pay_detail_amount_tv'");
    view = finder.findRequiredView(source, R.id.account_pay_detail_cometype, "field 'account_pay_detail_cometype'");
    target.account_pay_detail_cometype = finder.castView(view, R.id.account_pay_detail_cometype, "field 'account_pay_detail_cometype'");
    view = finder.findRequiredView(source, R.id.account_pay_detail_number_detail, "field 'account_pay_detail_number_detail'");
    target.account_pay_detail_number_detail = finder.castView(view, R.id.account_pay_detail_number_detail, "field 'account_pay_detail_number_detail'");
    view = finder.findRequiredView(source, R.id.account_pay_detail_money_detail, "field 'account_pay_detail_money_detail'");
    target.account_pay_detail_money_detail = finder.castView(view, R.id.account_pay_detail_money_detail, "field 'account_pay_detail_money_detail'");
    view = finder.findRequiredView(source, R.id.account_pay_detail_way_detail, "field 'account_pay_detail_way_detail'");
    target.account_pay_detail_way_detail = finder.castView(view, R.id.account_pay_detail_way_detail, "field 'account_pay_detail_way_detail'");
    view = finder.findRequiredView(source, R.id.account_pay_detail_paytime_detail, "field 'account_pay_detail_paytime_detail'");
    target.account_pay_detail_paytime_detail = finder.castView(view, R.id.account_pay_detail_paytime_detail, "field 'account_pay_detail_paytime_detail'");
    view = finder.findRequiredView(source, R.id.account_pay_detail_gettime_detail, "field 'account_pay_detail_gettime_detail'");
    target.account_pay_detail_gettime_detail = finder.castView(view, R.id.account_pay_detail_gettime_detail, "field 'account_pay_detail_gettime_detail'");
    // The back icon and the explain view are bound only for clicks, so they have no field here and
    // nothing to clear in unbind.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account_pay_detail_explain, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears only the fields set in bind, so reading them afterwards gives null. The click listeners
   * set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.account_pay_detail_amount_tv = null;
    target.account_pay_detail_cometype = null;
    target.account_pay_detail_number_detail = null;
    target.account_pay_detail_money_detail = null;
    target.account_pay_detail_way_detail = null;
    target.account_pay_detail_paytime_detail = null;
    target.account_pay_detail_gettime_detail = null;
  }
}
