/*
 * Binds the option dialog's delete and report text views, and sends clicks on them and on the
 * cancel view to the dialog's onClick.
 */
package com.selverio.galaxy.module.posts;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

/**
 * Implements ViewBinder directly, so unlike PostsFragment's binder there is no parent binding to
 * run first.
 */
public class TopicOptionDialogFragment$$ViewBinder<T extends com.selverio.galaxy.module.posts.TopicOptionDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.ps_option_delete_tv, "field 'ps_option_delete_tv' and method 'onClick'");
    target.ps_option_delete_tv = finder.castView(view, R.id.ps_option_delete_tv, "field 'ps_option_delete_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ps_option_report_tv, "field 'ps_option_report_tv' and method 'onClick'");
    target.ps_option_report_tv = finder.castView(view, R.id.ps_option_report_tv, "field 'ps_option_report_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The cancel view gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ps_option_cancel_tv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the two stored fields are nulled; the click listeners stay set on the views.
    target.ps_option_delete_tv = null;
    target.ps_option_report_tv = null;
  }
}
