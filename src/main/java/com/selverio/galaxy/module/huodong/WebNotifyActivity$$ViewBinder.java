/*
 * Looks up WebNotifyActivity's title, next and notice web views by id, casts each to its field's
 * type and assigns it, then sends back-icon taps to the activity's click method. unbind clears
 * those three fields.
 */
package com.selverio.galaxy.module.huodong;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class WebNotifyActivity$$ViewBinder<T extends com.selverio.galaxy.module.huodong.WebNotifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws with the quoted name when the layout lacks the id, so a renamed id
    // breaks binding immediately.
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view = (View) finder.findRequiredView(source, R.id.web_notify_web, "field 'web_notify_web'");
    target.web_notify_web = finder.castView(view, R.id.web_notify_web, "field 'web_notify_web'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    // Debouncing ignores rapid repeat taps, so a double tap calls click once.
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
    target.web_notify_web = null;
  }
}
