/*
 * Connects an AlertDialogFragment to its inflated layout through ButterKnife. bind looks up the
 * title, content, cancel and OK text views by id and stores them in the fragment's package-private
 * fields. It also sends clicks on the cancel and OK views to the fragment's single onClick. unbind
 * clears the four fields so the fragment no longer holds its old views. findRequiredView fails
 * when an id is missing from the layout, and its message uses the quoted description.
 */
package com.selverio.galaxy.module.main.bookshelf;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AlertDialogFragment$$ViewBinder<T extends AlertDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alert_title_tv, "field 'alertTitleTv'");
    target.alertTitleTv = finder.castView(view, R.id.alert_title_tv, "field 'alertTitleTv'");
    view = finder.findRequiredView(source, R.id.alert_content_tv, "field 'alertContentTv'");
    target.alertContentTv = finder.castView(view, R.id.alert_content_tv, "field 'alertContentTv'");
    view = finder.findRequiredView(source, R.id.alert_cancel_tv, "field 'alertCancelTv' and method 'onClick'");
    target.alertCancelTv = finder.castView(view, R.id.alert_cancel_tv, "field 'alertCancelTv'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.alert_ok_tv, "field 'alertOkTv' and method 'onClick'");
    target.alertOkTv = finder.castView(view, R.id.alert_ok_tv, "field 'alertOkTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.alertTitleTv = null;
    target.alertContentTv = null;
    target.alertCancelTv = null;
    target.alertOkTv = null;
  }
}
