/*
 * Connects ChooseCategoryTipsAlertDialogFragment to its layout. bind stores the category label
 * view and sends taps on the cancel and OK views to the fragment's onClick. unbind clears the
 * stored view reference.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ChooseCategoryTipsAlertDialogFragment$$ViewBinder<T extends ChooseCategoryTipsAlertDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alert_category_tv, "field 'alert_category_tv'");
    target.alert_category_tv = finder.castView(view, R.id.alert_category_tv, "field 'alert_category_tv'");
    // Both buttons share one onClick, which tells them apart by view id. The debouncing listener
    // drops a repeat tap that comes too quickly.
    view = finder.findRequiredView(source, R.id.alert_cancel_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alert_ok_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.alert_category_tv = null;
  }
}
