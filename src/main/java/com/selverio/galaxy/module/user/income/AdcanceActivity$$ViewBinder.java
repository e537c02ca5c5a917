/*
 * Attaches AdcanceActivity's title, toolbar-next text, two card views and add-card layout into its
 * fields. Taps on the toolbar-next text, both cards, the add-card layout and the back icon all go
 * to the single click method, which tells them apart by view id. unbind clears the five stored
 * fields.
 */
package com.selverio.galaxy.module.user.income;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AdcanceActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.income.AdcanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    // This view is both stored and given a listener. The description text names both uses for
    // findRequiredView's error message.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'consumer_details' and method 'click'");
    target.consumer_details = finder.castView(view, R.id.toolbar_next_tv, "field 'consumer_details'");
    // Every listener here is a DebouncingOnClickListener, so a tap right after another one is
    // ignored, such as a double tap that would open the next screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    // The card views get listeners even while hidden; a GONE view receives no taps, so click only
    // sees cards that initView made visible.
    view = finder.findRequiredView(source, R.id.card_card01_tv, "field 'card_card01_tv' and method 'click'");
    target.card_card01_tv = finder.castView(view, R.id.card_card01_tv, "field 'card_card01_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.card_card02_tv, "field 'card_card02_tv' and method 'click'");
    target.card_card02_tv = finder.castView(view, R.id.card_card02_tv, "field 'card_card02_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.card_add_layout, "field 'card_add_layout' and method 'click'");
    target.card_add_layout = finder.castView(view, R.id.card_add_layout, "field 'card_add_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    // The back icon is not stored and gets only its click listener.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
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
   * Only the field references are cleared; the click listeners remain on their views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.consumer_details = null;
    target.card_card01_tv = null;
    target.card_card02_tv = null;
    target.card_add_layout = null;
  }
}
