/*
 * Attaches BlackListExplainActivity to its layout. It assigns the toolbar title and next views to
 * mTitle and mNext and sends back-view taps to the activity's click method. Each lookup uses
 * findRequiredView, so a layout missing any of these three ids fails during bind.
 */
package com.selverio.galaxy.module.user.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class BlackListExplainActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.setting.BlackListExplainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.toolbar_next_tv, "field 'mNext'");
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.click(view);
        }
        });
  }

  /**
   * Clears both fields. The back view's listener stays in place.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mNext = null;
  }
}
