/*
 * Binds the welcome background ImageView of WelcomeActivity: bind requires R.id.welcome_bg_iv in
 * the source and assigns it to the target field, and unbind sets that field back to null.
 */
package com.selverio.galaxy.module.splash;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcome_bg_iv, "field 'welcome_bg_iv'");
    target.welcome_bg_iv = finder.castView(view, R.id.welcome_bg_iv, "field 'welcome_bg_iv'");
  }

  @Override public void unbind(T target) {
    target.welcome_bg_iv = null;
  }
}
