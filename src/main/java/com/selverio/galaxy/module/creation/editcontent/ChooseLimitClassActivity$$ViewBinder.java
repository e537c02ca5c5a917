/*
 * Connects the activity's layout to its fields and click handler. bind looks up each required view
 * by id in source, casts it into the matching field on target, and attaches debounced listeners
 * that forward taps to target.Click. Both the toolbar's next text and the back icon end in that
 * one Click method, which tells them apart by view id. unbind sets the four fields back to null.
 */
package com.selverio.galaxy.module.creation.editcontent;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ChooseLimitClassActivity$$ViewBinder<T extends com.selverio.galaxy.module.creation.editcontent.ChooseLimitClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    // The description string names both the field and the Click method, so an error for a missing
    // view shows every use of this id.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv' and method 'Click'");
    target.toolbar_next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.Click(v);
        }
      });
    view = finder.findRequiredView(source, R.id.limitclass_activity_name, "field 'limitclass_activity_name'");
    target.limitclass_activity_name = finder.castView(view, R.id.limitclass_activity_name, "field 'limitclass_activity_name'");
    view = finder.findRequiredView(source, R.id.limitclass_lv, "field 'limitclass_lv'");
    target.limitclass_lv = finder.castView(view, R.id.limitclass_lv, "field 'limitclass_lv'");
    // The back icon only gets a listener and has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.Click(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners set in bind stay on the views.
    target.toolbar_title_tv = null;
    target.toolbar_next_tv = null;
    target.limitclass_activity_name = null;
    target.limitclass_lv = null;
  }
}
