/*
 * Looks up the dialog's views in its layout, assigns them to the target's fields, and sends clicks
 * on the switch image and the confirm text to the target's onClick; unbind later clears those
 * fields.
 */
package com.selverio.galaxy.module.creation.UIUtil;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class EditTollDialogFragment$$ViewBinder<T extends EditTollDialogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in source; the quoted description names the field or method in the error
   * ButterKnife raises when a required view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_toll_open, "field 'edit_toll_open'");
    target.edit_toll_open = finder.castView(view, R.id.edit_toll_open, "field 'edit_toll_open'");
    view = finder.findRequiredView(source, R.id.edit_toll_iv, "field 'edit_toll_iv' and method 'onClick'");
    target.edit_toll_iv = finder.castView(view, R.id.edit_toll_iv, "field 'edit_toll_iv'");
    // The debouncing listener drops repeated clicks in quick succession, so a fast double tap does
    // not flip the switch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_toll_close, "field 'edit_toll_close'");
    target.edit_toll_close = finder.castView(view, R.id.edit_toll_close, "field 'edit_toll_close'");
    view = finder.findRequiredView(source, R.id.toll_setting_explain, "field 'toll_setting_explain'");
    target.toll_setting_explain = finder.castView(view, R.id.toll_setting_explain, "field 'toll_setting_explain'");
    // The confirm text gets only a click binding and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.alert_sure_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the four fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.edit_toll_open = null;
    target.edit_toll_iv = null;
    target.edit_toll_close = null;
    target.toll_setting_explain = null;
  }
}
