/*
 * Connects AdvanceIncomeActivity's annotated fields and its click method to the views of an
 * inflated layout. bind looks up each required view by id in source, casts it to the field's
 * declared type and stores it on the target. It also attaches debouncing click listeners that
 * forward to target.click for the toolbar next text and the back icon. unbind clears the same
 * sixteen fields so the activity no longer holds the views, but it leaves the listeners in place.
 * bind needs the layout to be in place first, because every lookup is required.
 */
package com.selverio.galaxy.module.user.income;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

/**
 * The type parameter lets this binder serve AdvanceIncomeActivity or any subclass, because it only
 * touches the fields and the click method declared in that class.
 */
public class AdvanceIncomeActivity$$ViewBinder<T extends AdvanceIncomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener has to be attached right after its
    // own lookup, before the next assignment replaces the reference.
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text naming the
    // field goes into that error. A missing or renamed view therefore fails here rather than later
    // as a null field.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    // This one view both fills next_tv and receives the click listener, which is why its
    // description names both a field and a method.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv' and method 'click'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    // The debouncing listener ignores a click that arrives before it re-enables itself on the main
    // thread, so a fast double tap runs click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.income_advance_amount_tv, "field 'income_advance_amount_tv'");
    target.income_advance_amount_tv = finder.castView(view, R.id.income_advance_amount_tv, "field 'income_advance_amount_tv'");
    view = finder.findRequiredView(source, R.id.income_advance_state, "field 'income_advance_state'");
    target.income_advance_state = finder.castView(view, R.id.income_advance_state, "field 'income_advance_state'");
    view = finder.findRequiredView(source, R.id.income_advance_state_tips, "field 'income_advance_state_tips'");
    target.income_advance_state_tips = finder.castView(view, R.id.income_advance_state_tips, "field 'income_advance_state_tips'");
    view = finder.findRequiredView(source, R.id.income_advance_number_detail, "field 'income_advance_number_detail'");
    target.income_advance_number_detail = finder.castView(view, R.id.income_advance_number_detail, "field 'income_advance_number_detail'");
    view = finder.findRequiredView(source, R.id.income_advance_money_detail, "field 'income_advance_money_detail'");
    target.income_advance_money_detail = finder.castView(view, R.id.income_advance_money_detail, "field 'income_advance_money_detail'");
    view = finder.findRequiredView(source, R.id.income_advance_getmoney_detail, "field 'income_advance_getmoney_detail'");
    target.income_advance_getmoney_detail = finder.castView(view, R.id.income_advance_getmoney_detail, "field 'income_advance_getmoney_detail'");
    view = finder.findRequiredView(source, R.id.income_advance_deductionmoney_detail, "field 'income_advance_deductionmoney_detail'");
    target.income_advance_deductionmoney_detail = finder.castView(view, R.id.income_advance_deductionmoney_detail, "field 'income_advance_deductionmoney_detail'");
    view = finder.findRequiredView(source, R.id.income_advance_card_detail, "field 'income_advance_card_detail'");
    target.income_advance_card_detail = finder.castView(view, R.id.income_advance_card_detail, "field 'income_advance_card_detail'");
    view = finder.findRequiredView(source, R.id.income_advance_time_detail, "field 'income_advance_time_detail'");
    target.income_advance_time_detail = finder.castView(view, R.id.income_advance_time_detail, "field 'income_advance_time_detail'");
    view = finder.findRequiredView(source, R.id.income_getmoneytime_layout, "field 'income_getmoneytime_layout'");
    target.income_getmoneytime_layout = finder.castView(view, R.id.income_getmoneytime_layout, "field 'income_getmoneytime_layout'");
    view = finder.findRequiredView(source, R.id.income_getmoneytime_detail, "field 'income_getmoneytime_detail'");
    target.income_getmoneytime_detail = finder.castView(view, R.id.income_getmoneytime_detail, "field 'income_getmoneytime_detail'");
    // The field is declared as a plain View, so the looked-up view is assigned directly with no
    // cast.
    view = finder.findRequiredView(source, R.id.income_getmoneytime_line, "field 'income_getmoneytime_line'");
    target.income_getmoneytime_line = view;
    view = finder.findRequiredView(source, R.id.income_preview_getmoneytime_layout, "field 'income_preview_getmoneytime_layout'");
    target.income_preview_getmoneytime_layout = finder.castView(view, R.id.income_preview_getmoneytime_layout, "field 'income_preview_getmoneytime_layout'");
    view = finder.findRequiredView(source, R.id.income_preview_getmoneytime_detail, "field 'income_preview_getmoneytime_detail'");
    target.income_preview_getmoneytime_detail = finder.castView(view, R.id.income_preview_getmoneytime_detail, "field 'income_preview_getmoneytime_detail'");
    // The back icon has no field; it is looked up only to attach the listener, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears every field that bind assigned, so the activity drops its view references; the
   * listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.income_advance_amount_tv = null;
    target.income_advance_state = null;
    target.income_advance_state_tips = null;
    target.income_advance_number_detail = null;
    target.income_advance_money_detail = null;
    target.income_advance_getmoney_detail = null;
    target.income_advance_deductionmoney_detail = null;
    target.income_advance_card_detail = null;
    target.income_advance_time_detail = null;
    target.income_getmoneytime_layout = null;
    target.income_getmoneytime_detail = null;
    target.income_getmoneytime_line = null;
    target.income_preview_getmoneytime_layout = null;
    target.income_preview_getmoneytime_detail = null;
  }
}
