/*
 * Routes clicks on JoinStep2Activity's back and next views to its onClick, each through a
 * debouncing listener that drops rapid repeat taps. No fields are bound to the target.
 */
package com.selverio.galaxy.module.splash.join;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class JoinStep2Activity$$ViewBinder<T extends com.selverio.galaxy.module.splash.join.JoinStep2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the layout lacks this id, so the binding fails when the activity binds rather than
    // on a later click.
    view = finder.findRequiredView(source, R.id.join_back_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.join_next_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Left empty because bind stores nothing on the target that would need clearing.
   */
  @Override
  public void unbind(T target) {
  }
}
