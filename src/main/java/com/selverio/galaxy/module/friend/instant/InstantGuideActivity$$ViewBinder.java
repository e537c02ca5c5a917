/*
 * Hooks a debounced click on the instant_guide_know view to target.onClick(). No view is stored on
 * the target, so unbind has nothing to clear.
 */
package com.selverio.galaxy.module.friend.instant;

import android.view.View;

import com.selverio.galaxy.R;

public class InstantGuideActivity$$ViewBinder<T extends com.selverio.galaxy.module.friend.instant.InstantGuideActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.instant_guide_know, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick();
      }
    });
  }

  @Override 
  public void unbind(T target) {
  }
}
