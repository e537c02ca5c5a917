/*
 * Binds the update calendar dialog's layout to UpdateCalendarDialogFragment with ButterKnife. Four
 * views are stored into the fragment's fields. The close icon, the days text and the close
 * container each get a debouncing click listener that calls the fragment's onClick. unbind nulls
 * the four stored fields.
 */
package com.selverio.galaxy.module.bookdetail.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class UpdateCalendarDialogFragment$$ViewBinder<T extends UpdateCalendarDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The close icon and the days text are both a field and a click source, so one lookup fills
    // the field and then receives the listener. A missing id makes findRequiredView throw with
    // this description.
    view = finder.findRequiredView(source, R.id.update_close_iv, "field 'update_close_iv' and method 'onClick'");
    target.update_close_iv = finder.castView(view, R.id.update_close_iv, "field 'update_close_iv'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.update_days_tv, "field 'update_days_tv' and method 'onClick'");
    target.update_days_tv = finder.castView(view, R.id.update_days_tv, "field 'update_days_tv'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.update_month_tv, "field 'update_month_tv'");
    target.update_month_tv = finder.castView(view, R.id.update_month_tv, "field 'update_month_tv'");
    view = finder.findRequiredView(source, R.id.update_dates_rv, "field 'update_dates_rv'");
    // castView checks the view against RecyclerView, the field's declared type.
    target.update_dates_rv = finder.castView(view, R.id.update_dates_rv, "field 'update_dates_rv'");
    // update_close_ll is looked up only for its click and is not kept in a field.
    view = finder.findRequiredView(source, R.id.update_close_ll, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.update_close_iv = null;
    target.update_days_tv = null;
    target.update_month_tv = null;
    target.update_dates_rv = null;
  }
}
