/*
 * Wires AccountMainActivity's views and taps through ButterKnife. bind fills three TextView fields
 * from the source by id and attaches click listeners to five views, each forwarding to the
 * target's click method. The toolbar's right-hand text is both the account_details field and one
 * of the clickable views. unbind nulls the three fields, and the listeners stay on their views.
 */
package com.selverio.galaxy.module.user.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AccountMainActivity$$ViewBinder<T extends AccountMainActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mTitle = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'"), R.id.toolbar_title_tv, "field 'mTitle'");
    // One lookup serves both the account_details field and its click listener.
    view = (View) finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'account_details' and method 'click'");
    target.account_details = finder.<TextView>castView(view, R.id.toolbar_next_tv, "field 'account_details'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    target.my_account_balance = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.my_account_balance, "field 'my_account_balance'"), R.id.my_account_balance, "field 'my_account_balance'");
    // The back arrow, pay, subscription and tips views have no fields and only forward taps to
    // click.
    view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.my_account_pay, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.my_account_subscription, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.my_account_tips, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
  }

  /**
   * my_account_balance is nulled here, so a balance update arriving after unbind would find no
   * view.
   */
  public void unbind(T target) {
    target.mTitle = null;
    target.account_details = null;
    target.my_account_balance = null;
  }
}
