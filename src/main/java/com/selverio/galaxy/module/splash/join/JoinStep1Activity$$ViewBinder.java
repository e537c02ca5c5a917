/*
 * Wires JoinStep1Activity's views to it: the classes list view is stored in the activity's field,
 * and clicks on the back and next views go to the activity's onClick. Unbind clears only that
 * field.
 */
package com.selverio.galaxy.module.splash.join;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class JoinStep1Activity$$ViewBinder<T extends com.selverio.galaxy.module.splash.join.JoinStep1Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the inflated layout, so a layout change
    // that drops this view fails at bind time.
    view = finder.findRequiredView(source, R.id.classes_lv, "field 'classes_lv'");
    target.classes_lv = finder.castView(view, R.id.classes_lv, "field 'classes_lv'");
    view = finder.findRequiredView(source, R.id.join_back_iv, "method 'onClick'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap on back or next
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.join_next_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.classes_lv = null;
  }
}
