/*
 * Sends taps anywhere on InterestGuideActivity's content_rl view to its no-argument onClick
 * through a debouncing listener. bind stores no fields, so unbind has nothing to clear.
 */
package com.selverio.galaxy.module.splash.join;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class InterestGuideActivity$$ViewBinder<T extends com.selverio.galaxy.module.splash.join.InterestGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding fails if content_rl is not found in source.
    view = finder.findRequiredView(source, R.id.content_rl, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
