/*
 * Connects a MinRenActivity to its views: bind finds the toolbar title and action text views,
 * stores them in the activity's fields and sends back-icon taps to the activity's click method,
 * while unbind clears those fields.
 */
package com.selverio.galaxy.module.friend.mingren;

import android.view.View;

import com.selverio.galaxy.R;

public class MinRenActivity$$ViewBinder<T extends com.selverio.galaxy.module.friend.mingren.MinRenActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the activity's
    // layout must be set before bind runs.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    target.toolbar_next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.click();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.toolbar_title_tv = null;
    target.toolbar_next_tv = null;
  }
}
