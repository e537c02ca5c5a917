/*
 * Connects AdminMessageDialogFragment to its inflated layout. bind finds the message text view and
 * the watch button in source, stores the text view on the target, and routes watch-button clicks
 * to the target's onClick. unbind clears only the stored field.
 */
package com.selverio.galaxy.module.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AdminMessageDialogFragment$$ViewBinder<T extends AdminMessageDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // a missing view is reported by name.
    view = finder.findRequiredView(source, R.id.admin_message_content, "field 'admin_message_content'");
    target.admin_message_content = finder.castView(view, R.id.admin_message_content, "field 'admin_message_content'");
    view = finder.findRequiredView(source, R.id.admin_message_watch_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.admin_message_content = null;
  }
}
