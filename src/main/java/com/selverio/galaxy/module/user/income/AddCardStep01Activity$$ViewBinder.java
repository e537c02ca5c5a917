/*
 * Attaches AddCardStep01Activity's title, toolbar-next text and the two input fields into its
 * fields, and routes taps on the back icon and the next button to its click method. Only those two
 * views get listeners. unbind clears the four stored fields.
 */
package com.selverio.galaxy.module.user.income;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AddCardStep01Activity$$ViewBinder<T extends com.selverio.galaxy.module.user.income.AddCardStep01Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    // Stored but given no listener, so a tap on this text does nothing.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'consumer_details'");
    target.consumer_details = finder.castView(view, R.id.toolbar_next_tv, "field 'consumer_details'");
    view = finder.findRequiredView(source, R.id.card_owner_name_et, "field 'card_owner_name_et'");
    target.card_owner_name_et = finder.castView(view, R.id.card_owner_name_et, "field 'card_owner_name_et'");
    view = finder.findRequiredView(source, R.id.card_number_et, "field 'card_number_et'");
    target.card_number_et = finder.castView(view, R.id.card_number_et, "field 'card_number_et'");
    // Neither the back icon nor the next button is stored; each gets only a debounced click
    // listener that forwards to click.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_card_step01_next, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Leaves the two click listeners attached; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.consumer_details = null;
    target.card_owner_name_et = null;
    target.card_number_et = null;
  }
}
