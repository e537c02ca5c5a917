/*
 * Wires AccreditActivity01 for ButterKnife. bind looks up the next button, stores it in the
 * target's next field, and routes clicks from it and from the back icon to the target's Click
 * method through debouncing listeners. unbind clears the stored field.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AccreditActivity01$$ViewBinder<T extends AccreditActivity01> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout; the description string only
    // names this binding in that error.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next' and method 'Click'");
    target.next = finder.castView(view, R.id.toolbar_next_tv, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.Click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.next = null;
  }
}
