/*
 * Connects a PredetermineDialogFragment to its inflated layout: bind fills the four wheel pickers
 * and the submit label by id and sends clicks on submit and cancel to the fragment's onClick, and
 * unbind clears those fields.
 */
package com.selverio.galaxy.module.creation.editcontent;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.widget.NewDataWheelPicker;

public class PredetermineDialogFragment$$ViewBinder<T extends PredetermineDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is absent from the source, so binding fails outright on
    // a layout that lacks any of these views.
    target.year = (NewDataWheelPicker) finder.castView((View) finder.findRequiredView(source, R.id.year, "field 'year'"), R.id.year, "field 'year'");
    target.month = (NewDataWheelPicker) finder.castView((View) finder.findRequiredView(source, R.id.month, "field 'month'"), R.id.month, "field 'month'");
    target.day = (NewDataWheelPicker) finder.castView((View) finder.findRequiredView(source, R.id.day, "field 'day'"), R.id.day, "field 'day'");
    target.hour = (NewDataWheelPicker) finder.castView((View) finder.findRequiredView(source, R.id.hour, "field 'hour'"), R.id.hour, "field 'hour'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.pretime_submit, "field 'pretime_submit' and method 'onClick'");
    target.pretime_submit = (TextView) finder.castView(view, R.id.pretime_submit, "field 'pretime_submit'");
    // The debouncing listener drops further clicks until the current one is handled, so a quick
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The cancel view is looked up only for its listener and has no field, so unbind has nothing
    // to clear for it.
    view = (View) finder.findRequiredView(source, R.id.pretime_cancle, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.year = null;
    target.month = null;
    target.day = null;
    target.hour = null;
    target.pretime_submit = null;
  }
}
