/*
 * Wires AccreditActivity02 for ButterKnife. bind stores the next button and the agreement WebView
 * in the target's fields and sends clicks on next and on the back icon to Click via debouncing
 * listeners. unbind nulls both fields.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AccreditActivity02$$ViewBinder<T extends AccreditActivity02> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv' and method 'Click'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.Click(p0);
      }
    });
    // The WebView is bound only as a field and gets no click listener.
    view = finder.findRequiredView(source, R.id.accredit_pact_preview, "field 'pact_preview'");
    target.pact_preview = finder.castView(view, R.id.accredit_pact_preview, "field 'pact_preview'");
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

  /**
   * Only the field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.next_tv = null;
    target.pact_preview = null;
  }
}
