/*
 * Connects ContributeDialog's four fields to views in its layout and routes clicks on the cancel
 * and OK views into the dialog's one onClick. Debouncing listeners drop rapid repeat taps. bind
 * needs every listed id to be present, and unbind clears all four fields.
 */
package com.selverio.galaxy.module.booklist;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ContributeDialog$$ViewBinder<T extends ContributeDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_title_tv, "field 'edit_title_tv'");
    target.edit_title_tv = finder.castView(view, R.id.edit_title_tv, "field 'edit_title_tv'");
    view = finder.findRequiredView(source, R.id.edit_content_et, "field 'edit_content_et'");
    target.edit_content_et = finder.castView(view, R.id.edit_content_et, "field 'edit_content_et'");
    view = finder.findRequiredView(source, R.id.edit_cancel_tv, "field 'edit_cancel_tv' and method 'onClick'");
    target.edit_cancel_tv = finder.castView(view, R.id.edit_cancel_tv, "field 'edit_cancel_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same view object is cast into edit_ok_tv and then given the listener, so the OK field
    // and the clickable view are one instance.
    view = finder.findRequiredView(source, R.id.edit_ok_tv, "field 'edit_ok_tv' and method 'onClick'");
    target.edit_ok_tv = finder.castView(view, R.id.edit_ok_tv, "field 'edit_ok_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.edit_title_tv = null;
    target.edit_content_et = null;
    target.edit_cancel_tv = null;
    target.edit_ok_tv = null;
  }
}
