/*
 * Binds UserHelpActivity's title, next and web view fields to its layout and routes back-icon taps
 * to target.click, and unbind clears the three fields. Each lookup is required, so the layout must
 * contain all four ids or bind throws.
 */
package com.selverio.galaxy.module.user.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class UserHelpActivity$$ViewBinder<T extends UserHelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view = finder.findRequiredView(source, R.id.user_help_web, "field 'user_help_web'");
    target.user_help_web = finder.castView(view, R.id.user_help_web, "field 'user_help_web'");
    // Only the back icon gets a listener here; next_tv is bound as a field but has no click
    // handler.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.user_help_web = null;
  }
}
