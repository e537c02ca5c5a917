/*
 * Looks up WebADActivity's title, next and web views by id in the given source, casts them to the
 * field types and stores them in the activity, then routes back-icon taps to its click method.
 * unbind nulls the same three fields.
 */
package com.selverio.galaxy.module.huodong;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class WebADActivity$$ViewBinder<T extends com.selverio.galaxy.module.huodong.WebADActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // If an id is missing from the layout, findRequiredView throws with the quoted field or method
    // name, so binding fails at startup.
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view = (View) finder.findRequiredView(source, R.id.web_ad_web, "field 'web_ad_web'");
    target.web_ad_web = finder.castView(view, R.id.web_ad_web, "field 'web_ad_web'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    // The debouncing listener drops taps that arrive in quick succession, so a double tap reaches
    // click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.web_ad_web = null;
  }
}
