/*
 * Binds the income detail screen's views into its activity fields and wires three click targets
 * (the income type label, the back arrow and the refresh text) to the activity's click method.
 * bind looks up each view by ID in the source, casts it to the field's type and assigns it, so
 * every bound ID must exist in the inflated layout. unbind clears the same fields, so the activity
 * keeps no view references after teardown.
 */
package com.selverio.galaxy.module.user.income;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class IncomeDetailListActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.income.IncomeDetailListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field, and ButterKnife puts it in the exception thrown when
    // a required view is missing.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view = finder.findRequiredView(source, R.id.my_income_count_num, "field 'income_count'");
    target.income_count = finder.castView(view, R.id.my_income_count_num, "field 'income_count'");
    // This one view is both a field and a click target, so it is cast into the field and then
    // given a listener.
    view = finder.findRequiredView(source, R.id.my_income_type, "field 'income_type' and method 'click'");
    target.income_type = finder.castView(view, R.id.my_income_type, "field 'income_type'");
    // ButterKnife's debouncing listener drops a click that arrives while a previous one is still
    // being handled, then forwards to click(), which dispatches on the view ID.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.click(v);
        }
      });
    view = finder.findRequiredView(source, R.id.my_income_books_line, "field 'my_income_books_line'");
    // A plain View field needs no cast, so the found view is assigned directly.
    target.my_income_books_line = view;
    view = finder.findRequiredView(source, R.id.my_income_books, "field 'income_books'");
    target.income_books = finder.castView(view, R.id.my_income_books, "field 'income_books'");
    view = finder.findRequiredView(source, R.id.my_income_detail_lv, "field 'income_detail_lv'");
    target.income_detail_lv = finder.castView(view, R.id.my_income_detail_lv, "field 'income_detail_lv'");
    view = finder.findRequiredView(source, R.id.head_layout, "field 'head_layout'");
    target.head_layout = finder.castView(view, R.id.head_layout, "field 'head_layout'");
    view = finder.findRequiredView(source, R.id.income_line, "field 'income_line'");
    target.income_line = view;
    view = finder.findRequiredView(source, R.id.holder_empty_connect_fail_ll, "field 'holder_empty_connect_fail_ll'");
    target.holder_empty_connect_fail_ll = finder.castView(view, R.id.holder_empty_connect_fail_ll, "field 'holder_empty_connect_fail_ll'");
    // The back arrow and refresh text are looked up only to attach listeners; no field holds them,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.click(v);
        }
      });
    view = finder.findRequiredView(source, R.id.holder_refresh_tv, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.click(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // unbind nulls exactly the ten fields that bind assigned; the click listeners stay on the
    // views.
    target.mTitle = null;
    target.next_tv = null;
    target.income_count = null;
    target.income_type = null;
    target.my_income_books_line = null;
    target.income_books = null;
    target.income_detail_lv = null;
    target.head_layout = null;
    target.income_line = null;
    target.holder_empty_connect_fail_ll = null;
  }
}
