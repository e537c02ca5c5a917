/*
 * Hooks the guide's acknowledge button to WriteGuideActivity.onClick through a debouncing
 * listener, so repeated taps in quick succession trigger it only once. The class binds no fields,
 * so unbind has nothing to clear.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class WriteGuideActivity$$ViewBinder<T extends WriteGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_chapter_guide_know, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
