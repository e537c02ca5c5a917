/*
 * Binds the alert dialog's title, divider, content and two button views to
 * NewAlertDialogFragment's fields, and sends clicks on the cancel and OK buttons to its onClick.
 * findRequiredView fails when an id is missing from the inflated layout, so these ids must match
 * the fields' @Bind annotations.
 */
package com.selverio.galaxy.common;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class NewAlertDialogFragment$$ViewBinder<T extends NewAlertDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alert_title_tv, "field 'alertTitleTv'");
    target.alertTitleTv = finder.castView(view, R.id.alert_title_tv, "field 'alertTitleTv'");
    view = finder.findRequiredView(source, R.id.alert_title_line, "field 'alert_title_line'");
    target.alert_title_line = view;
    view = finder.findRequiredView(source, R.id.alert_content_tv, "field 'alertContentTv'");
    target.alertContentTv = finder.castView(view, R.id.alert_content_tv, "field 'alertContentTv'");
    view = finder.findRequiredView(source, R.id.alert_cancel_tv, "field 'alertCancelTv' and method 'onClick'");
    target.alertCancelTv = finder.castView(view, R.id.alert_cancel_tv, "field 'alertCancelTv'");
    // DebouncingOnClickListener drops a second click that arrives before the first is handled, so
    // one tap cannot fire onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.alert_ok_tv, "field 'alertOkTv' and method 'onClick'");
    target.alertOkTv = finder.castView(view, R.id.alert_ok_tv, "field 'alertOkTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Nulls each bound field, releasing the views; listeners set on the views are left in place.
   */
  @Override public void unbind(T target) {
    target.alertTitleTv = null;
    target.alert_title_line = null;
    target.alertContentTv = null;
    target.alertCancelTv = null;
    target.alertOkTv = null;
  }
}
