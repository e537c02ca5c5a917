/*
 * Binds InstantInBookActivity: bind finds the toolbar frame, title and next-text views, casts them
 * to the fields' types and stores them. It then forwards debounced clicks on the back icon to
 * target.onClick, and unbind clears the three fields. Every lookup is required, so bind must run
 * after the layout holding these ids is set.
 */
package com.selverio.galaxy.module.friend.instant;

import android.view.View;

import com.selverio.galaxy.R;

public class InstantInBookActivity$$ViewBinder<T extends com.selverio.galaxy.module.friend.instant.InstantInBookActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_fl, "field 'toolbar_fl'");
    target.toolbar_fl = finder.castView(view, R.id.toolbar_fl, "field 'toolbar_fl'");
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    target.toolbar_next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    // The back icon has no field; only its click listener is attached.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override 
  public void unbind(T target) {
    target.toolbar_fl = null;
    target.toolbar_title_tv = null;
    target.toolbar_next_tv = null;
  }
}
