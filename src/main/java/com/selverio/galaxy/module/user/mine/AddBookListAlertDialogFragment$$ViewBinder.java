/*
 * Binds the views of AddBookListAlertDialogFragment. bind stores five required views in the
 * target's fields. It also gives the cancel and OK views debouncing listeners that both call
 * target.onClick, which tells them apart by view id. unbind clears the fields.
 */
package com.selverio.galaxy.module.user.mine;

import android.view.View;

import com.selverio.galaxy.R;

public class AddBookListAlertDialogFragment$$ViewBinder<T extends com.selverio.galaxy.module.user.mine.AddBookListAlertDialogFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alert_dialog_booklist_name, "field 'booklist_name'");
    target.booklist_name = finder.castView(view, R.id.alert_dialog_booklist_name, "field 'booklist_name'");
    view = finder.findRequiredView(source, R.id.alert_title_tv, "field 'alertTitleTv'");
    target.alertTitleTv = finder.castView(view, R.id.alert_title_tv, "field 'alertTitleTv'");
    view = finder.findRequiredView(source, R.id.alert_content_tv, "field 'alertContentTv'");
    target.alertContentTv = finder.castView(view, R.id.alert_content_tv, "field 'alertContentTv'");
    // The cancel view is both stored and listened to, so the error description names the field and
    // the method.
    view = finder.findRequiredView(source, R.id.alert_cancel_tv, "field 'alertCancelTv' and method 'onClick'");
    target.alertCancelTv = finder.castView(view, R.id.alert_cancel_tv, "field 'alertCancelTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // The OK view is handled like cancel: it is stored as a field and forwards clicks to the same
    // onClick.
    view = finder.findRequiredView(source, R.id.alert_ok_tv, "field 'alertOkTv' and method 'onClick'");
    target.alertOkTv = finder.castView(view, R.id.alert_ok_tv, "field 'alertOkTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay on the cancel and OK views.
   */
  @Override public void unbind(T target) {
    target.booklist_name = null;
    target.alertTitleTv = null;
    target.alertContentTv = null;
    target.alertCancelTv = null;
    target.alertOkTv = null;
  }
}
