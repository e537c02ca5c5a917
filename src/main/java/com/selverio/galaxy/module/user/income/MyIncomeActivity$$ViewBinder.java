/*
 * Wires MyIncomeActivity's annotated fields and its click handler to the views of its layout. bind
 * looks up each view id in source through the Finder and casts it into the matching field of
 * target. For each id in the activity's @OnClick set, it also attaches a debouncing listener that
 * forwards to target.click, which tells the views apart by id. unbind later clears the same
 * fields, so it only makes sense after bind, and it leaves the click listeners in place.
 */
package com.selverio.galaxy.module.user.income;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class MyIncomeActivity$$ViewBinder<T extends MyIncomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails here with the
   * quoted description naming the field or method. Without that, a null field would only fail
   * later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    // toolbar_next_tv is both a field and a click target, so the one view found here is cast into
    // consumer_details and also gets a listener.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'consumer_details' and method 'click'");
    target.consumer_details = finder.castView(view, R.id.toolbar_next_tv, "field 'consumer_details'");
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, so a double tap does not open two screens. Every listener in this method funnels
    // into the single click method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_wallet_balance, "field 'my_wallet_balance'");
    target.my_wallet_balance = finder.castView(view, R.id.my_wallet_balance, "field 'my_wallet_balance'");
    view = finder.findRequiredView(source, R.id.my_wallet_description, "field 'my_wallet_description'");
    target.my_wallet_description = finder.castView(view, R.id.my_wallet_description, "field 'my_wallet_description'");
    view = finder.findRequiredView(source, R.id.my_wallet_card_CMB_layout, "field 'my_wallet_card_CMB_layout'");
    target.my_wallet_card_CMB_layout = finder.castView(view, R.id.my_wallet_card_CMB_layout, "field 'my_wallet_card_CMB_layout'");
    view = finder.findRequiredView(source, R.id.my_wallet_card_CMB_info, "field 'my_wallet_card_CMB_info'");
    target.my_wallet_card_CMB_info = finder.castView(view, R.id.my_wallet_card_CMB_info, "field 'my_wallet_card_CMB_info'");
    view = finder.findRequiredView(source, R.id.my_wallet_card_CMB_modify, "field 'my_wallet_card_CMB_modify' and method 'click'");
    target.my_wallet_card_CMB_modify = finder.castView(view, R.id.my_wallet_card_CMB_modify, "field 'my_wallet_card_CMB_modify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_wallet_card_ICBC_layout, "field 'my_wallet_card_ICBC_layout'");
    target.my_wallet_card_ICBC_layout = finder.castView(view, R.id.my_wallet_card_ICBC_layout, "field 'my_wallet_card_ICBC_layout'");
    view = finder.findRequiredView(source, R.id.my_wallet_card_ICBC_info, "field 'my_wallet_card_ICBC_info'");
    target.my_wallet_card_ICBC_info = finder.castView(view, R.id.my_wallet_card_ICBC_info, "field 'my_wallet_card_ICBC_info'");
    view = finder.findRequiredView(source, R.id.my_wallet_card_ICBC_modify, "field 'my_wallet_card_ICBC_modify' and method 'click'");
    target.my_wallet_card_ICBC_modify = finder.castView(view, R.id.my_wallet_card_ICBC_modify, "field 'my_wallet_card_ICBC_modify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_wallet_add_card, "field 'my_wallet_add_card' and method 'click'");
    target.my_wallet_add_card = finder.castView(view, R.id.my_wallet_add_card, "field 'my_wallet_add_card'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    // Back, pull and tips are bound only for clicks and the activity holds no field for them,
    // which is why unbind has nothing to clear for these three.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_wallet_pull, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_wallet_tips, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
  }

  /**
   * Nulls the eleven fields assigned in bind so the activity drops its view references; the
   * listeners set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.consumer_details = null;
    target.my_wallet_balance = null;
    target.my_wallet_description = null;
    target.my_wallet_card_CMB_layout = null;
    target.my_wallet_card_CMB_info = null;
    target.my_wallet_card_CMB_modify = null;
    target.my_wallet_card_ICBC_layout = null;
    target.my_wallet_card_ICBC_info = null;
    target.my_wallet_card_ICBC_modify = null;
    target.my_wallet_add_card = null;
  }
}
