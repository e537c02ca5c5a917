/*
 * Connects the activity's views to RewardAndRemunerationIncomeActivity in two steps. bind looks up
 * every view the activity declares by id, casts it to the field's type and writes it straight into
 * the field. unbind sets those same 44 fields back to null. Five views also get a debouncing click
 * listener, and every listener forwards to the activity's single click(View) method, which tells
 * them apart by id. Because fields are written directly, they must stay non-private and in this
 * package, and bind must run after the layout is inflated, since every lookup is required.
 */
package com.selverio.galaxy.module.user.income;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

/**
 * Generic on T so the binder also accepts subclasses of the activity; ButterKnife finds it by the
 * target's class name plus the $$ViewBinder suffix.
 */
public class RewardAndRemunerationIncomeActivity$$ViewBinder<T extends RewardAndRemunerationIncomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides where views are searched and source is what it searches; for
   * ButterKnife.bind(this) in an activity, source is the activity itself. Steps run top to bottom,
   * so the first missing or mistyped view throws and leaves every later field unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup, so a listener must be attached before the next findRequiredView
    // overwrites this variable.
    View view;
    // findRequiredView throws if the id is not in the searched views; the quoted text names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    // castView casts to the declared type of mTitle, so a view of another class fails here instead
    // of yielding a wrong reference.
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    // This id backs both a field and a click target, which is why its description names both.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv' and method 'click'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    // Attached to the same view just stored in next_tv; DebouncingOnClickListener collapses rapid
    // repeated taps so click is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        // Every listener calls the same click method, which switches on clickedView.getId(), so
        // the id of the tapped view alone picks the action.
        target.click(clickedView);
      }
    });
    // The amount and source views are plain field bindings with no listener.
    view = finder.findRequiredView(source, R.id.income_amount_tv, "field 'income_amount_tv'");
    target.income_amount_tv = finder.castView(view, R.id.income_amount_tv, "field 'income_amount_tv'");
    view = finder.findRequiredView(source, R.id.income_cometype, "field 'income_cometype'");
    target.income_cometype = finder.castView(view, R.id.income_cometype, "field 'income_cometype'");
    // From here most rows follow one pattern: a layout container, a name TextView and a detail
    // TextView, so the activity can hide a whole row through its layout field.
    view = finder.findRequiredView(source, R.id.income_number_layout, "field 'income_number_layout'");
    target.income_number_layout = finder.castView(view, R.id.income_number_layout, "field 'income_number_layout'");
    view = finder.findRequiredView(source, R.id.income_number_name, "field 'income_number_name'");
    target.income_number_name = finder.castView(view, R.id.income_number_name, "field 'income_number_name'");
    view = finder.findRequiredView(source, R.id.income_number_detail, "field 'income_number_detail'");
    target.income_number_detail = finder.castView(view, R.id.income_number_detail, "field 'income_number_detail'");
    view = finder.findRequiredView(source, R.id.income_article_layout, "field 'income_article_layout'");
    target.income_article_layout = finder.castView(view, R.id.income_article_layout, "field 'income_article_layout'");
    view = finder.findRequiredView(source, R.id.income_article_name, "field 'income_article_name'");
    target.income_article_name = finder.castView(view, R.id.income_article_name, "field 'income_article_name'");
    view = finder.findRequiredView(source, R.id.income_article_detail, "field 'income_article_detail'");
    target.income_article_detail = finder.castView(view, R.id.income_article_detail, "field 'income_article_detail'");
    view = finder.findRequiredView(source, R.id.income_user_layout, "field 'income_user_layout'");
    target.income_user_layout = finder.castView(view, R.id.income_user_layout, "field 'income_user_layout'");
    view = finder.findRequiredView(source, R.id.income_user_name, "field 'income_user_name'");
    target.income_user_name = finder.castView(view, R.id.income_user_name, "field 'income_user_name'");
    // income_user_detail is both displayed text and a tap target; the activity answers the tap by
    // opening a page for detail.UserId.
    view = finder.findRequiredView(source, R.id.income_user_detail, "field 'income_user_detail' and method 'click'");
    target.income_user_detail = finder.castView(view, R.id.income_user_detail, "field 'income_user_detail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.income_gift_layout, "field 'income_gift_layout'");
    target.income_gift_layout = finder.castView(view, R.id.income_gift_layout, "field 'income_gift_layout'");
    view = finder.findRequiredView(source, R.id.income_gift_name, "field 'income_gift_name'");
    target.income_gift_name = finder.castView(view, R.id.income_gift_name, "field 'income_gift_name'");
    view = finder.findRequiredView(source, R.id.income_gift_detail, "field 'income_gift_detail'");
    target.income_gift_detail = finder.castView(view, R.id.income_gift_detail, "field 'income_gift_detail'");
    view = finder.findRequiredView(source, R.id.income_money_layout, "field 'income_money_layout'");
    target.income_money_layout = finder.castView(view, R.id.income_money_layout, "field 'income_money_layout'");
    view = finder.findRequiredView(source, R.id.income_money_name, "field 'income_money_name'");
    target.income_money_name = finder.castView(view, R.id.income_money_name, "field 'income_money_name'");
    view = finder.findRequiredView(source, R.id.income_money_detail, "field 'income_money_detail'");
    target.income_money_detail = finder.castView(view, R.id.income_money_detail, "field 'income_money_detail'");
    view = finder.findRequiredView(source, R.id.income_applestory_deduct_layout, "field 'income_applestory_deduct_layout'");
    target.income_applestory_deduct_layout = finder.castView(view, R.id.income_applestory_deduct_layout, "field 'income_applestory_deduct_layout'");
    view = finder.findRequiredView(source, R.id.income_applestory_deduct_name, "field 'income_applestory_deduct_name'");
    target.income_applestory_deduct_name = finder.castView(view, R.id.income_applestory_deduct_name, "field 'income_applestory_deduct_name'");
    view = finder.findRequiredView(source, R.id.income_applestory_deduct_detail, "field 'income_applestory_deduct_detail'");
    target.income_applestory_deduct_detail = finder.castView(view, R.id.income_applestory_deduct_detail, "field 'income_applestory_deduct_detail'");
    view = finder.findRequiredView(source, R.id.income_prorata_layout, "field 'income_prorata_layout'");
    target.income_prorata_layout = finder.castView(view, R.id.income_prorata_layout, "field 'income_prorata_layout'");
    view = finder.findRequiredView(source, R.id.income_prorata_name, "field 'income_prorata_name'");
    target.income_prorata_name = finder.castView(view, R.id.income_prorata_name, "field 'income_prorata_name'");
    view = finder.findRequiredView(source, R.id.income_prorata_detail, "field 'income_prorata_detail'");
    target.income_prorata_detail = finder.castView(view, R.id.income_prorata_detail, "field 'income_prorata_detail'");
    view = finder.findRequiredView(source, R.id.income_getmoney_layout, "field 'income_getmoney_layout'");
    target.income_getmoney_layout = finder.castView(view, R.id.income_getmoney_layout, "field 'income_getmoney_layout'");
    view = finder.findRequiredView(source, R.id.income_getmoney_name, "field 'income_getmoney_name'");
    target.income_getmoney_name = finder.castView(view, R.id.income_getmoney_name, "field 'income_getmoney_name'");
    view = finder.findRequiredView(source, R.id.income_getmoney_detail, "field 'income_getmoney_detail'");
    target.income_getmoney_detail = finder.castView(view, R.id.income_getmoney_detail, "field 'income_getmoney_detail'");
    // income_want_promote is a single TextView rather than a row, and is clickable.
    view = finder.findRequiredView(source, R.id.income_want_promote, "field 'income_want_promote' and method 'click'");
    target.income_want_promote = finder.castView(view, R.id.income_want_promote, "field 'income_want_promote'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.income_advancetime_layout, "field 'income_advancetime_layout'");
    target.income_advancetime_layout = finder.castView(view, R.id.income_advancetime_layout, "field 'income_advancetime_layout'");
    view = finder.findRequiredView(source, R.id.income_advancetime_name, "field 'income_advancetime_name'");
    target.income_advancetime_name = finder.castView(view, R.id.income_advancetime_name, "field 'income_advancetime_name'");
    view = finder.findRequiredView(source, R.id.income_advancetime_detail, "field 'income_advancetime_detail'");
    target.income_advancetime_detail = finder.castView(view, R.id.income_advancetime_detail, "field 'income_advancetime_detail'");
    view = finder.findRequiredView(source, R.id.income_getmoneytime_layout, "field 'income_getmoneytime_layout'");
    target.income_getmoneytime_layout = finder.castView(view, R.id.income_getmoneytime_layout, "field 'income_getmoneytime_layout'");
    view = finder.findRequiredView(source, R.id.income_getmoneytime_name, "field 'income_getmoneytime_name'");
    target.income_getmoneytime_name = finder.castView(view, R.id.income_getmoneytime_name, "field 'income_getmoneytime_name'");
    view = finder.findRequiredView(source, R.id.income_getmoneytime_detail, "field 'income_getmoneytime_detail'");
    target.income_getmoneytime_detail = finder.castView(view, R.id.income_getmoneytime_detail, "field 'income_getmoneytime_detail'");
    // Divider views are stored as plain View, so no castView is needed; they are bound so the
    // activity can hide each divider together with its row.
    view = finder.findRequiredView(source, R.id.income_number_line, "field 'income_number_line'");
    // Assigned as found, since the field type is already View.
    target.income_number_line = view;
    view = finder.findRequiredView(source, R.id.income_article_line, "field 'income_article_line'");
    target.income_article_line = view;
    view = finder.findRequiredView(source, R.id.income_user_line, "field 'income_user_line'");
    target.income_user_line = view;
    view = finder.findRequiredView(source, R.id.income_gift_line, "field 'income_gift_line'");
    target.income_gift_line = view;
    view = finder.findRequiredView(source, R.id.income_money_line, "field 'income_money_line'");
    target.income_money_line = view;
    view = finder.findRequiredView(source, R.id.income_applestory_deduct_line, "field 'income_applestory_deduct_line'");
    target.income_applestory_deduct_line = view;
    view = finder.findRequiredView(source, R.id.income_prorata_line, "field 'income_prorata_line'");
    target.income_prorata_line = view;
    view = finder.findRequiredView(source, R.id.income_getmoney_line, "field 'income_getmoney_line'");
    target.income_getmoney_line = view;
    view = finder.findRequiredView(source, R.id.income_advancetime_line, "field 'income_advancetime_line'");
    target.income_advancetime_line = view;
    // The back icon and the explanation link are only click targets: they are looked up and given
    // a listener but stored in no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // Required like the others, so a layout without this id makes bind throw even though no field
    // holds it.
    view = finder.findRequiredView(source, R.id.income_detail_explain, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  /**
   * Sets each of the 44 fields that bind assigned back to null so the activity no longer
   * references its views; listeners remain set on the views themselves. The fields must not be
   * used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.income_amount_tv = null;
    target.income_cometype = null;
    target.income_number_layout = null;
    target.income_number_name = null;
    target.income_number_detail = null;
    target.income_article_layout = null;
    target.income_article_name = null;
    target.income_article_detail = null;
    target.income_user_layout = null;
    target.income_user_name = null;
    target.income_user_detail = null;
    target.income_gift_layout = null;
    target.income_gift_name = null;
    target.income_gift_detail = null;
    target.income_money_layout = null;
    target.income_money_name = null;
    target.income_money_detail = null;
    target.income_applestory_deduct_layout = null;
    target.income_applestory_deduct_name = null;
    target.income_applestory_deduct_detail = null;
    target.income_prorata_layout = null;
    target.income_prorata_name = null;
    target.income_prorata_detail = null;
    target.income_getmoney_layout = null;
    target.income_getmoney_name = null;
    target.income_getmoney_detail = null;
    target.income_want_promote = null;
    target.income_advancetime_layout = null;
    target.income_advancetime_name = null;
    target.income_advancetime_detail = null;
    target.income_getmoneytime_layout = null;
    target.income_getmoneytime_name = null;
    target.income_getmoneytime_detail = null;
    target.income_number_line = null;
    target.income_article_line = null;
    target.income_user_line = null;
    target.income_gift_line = null;
    target.income_money_line = null;
    target.income_applestory_deduct_line = null;
    target.income_prorata_line = null;
    target.income_getmoney_line = null;
    target.income_advancetime_line = null;
  }
}
