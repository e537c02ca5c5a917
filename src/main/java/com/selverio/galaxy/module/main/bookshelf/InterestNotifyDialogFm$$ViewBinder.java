/*
 * Connects an InterestNotifyDialogFm to its inflated layout. bind looks up the message text view
 * and stores it in the fragment, then routes clicks on the cancel, OK and close views to the
 * fragment's onClick through debounced listeners. unbind clears only the stored text view; the
 * listeners stay on the views.
 */
package com.selverio.galaxy.module.main.bookshelf;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class InterestNotifyDialogFm$$ViewBinder<T extends InterestNotifyDialogFm> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source; the quoted string names the
    // member that needed the view, for the error message.
    view = finder.findRequiredView(source, R.id.alert_content_tv, "field 'alert_content_tv'");
    target.alert_content_tv = finder.castView(view, R.id.alert_content_tv, "field 'alert_content_tv'");
    view = finder.findRequiredView(source, R.id.alert_cancel_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.alert_ok_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.alert_close_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.alert_content_tv = null;
  }

}
