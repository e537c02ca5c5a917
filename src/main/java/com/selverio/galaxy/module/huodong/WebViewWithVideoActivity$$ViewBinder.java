/*
 * Binds WebViewWithVideoActivity's toolbar container, title view and MyWebView by id, casting each
 * to its field's type, and sends back-icon taps to the activity's click method. unbind nulls those
 * three fields.
 */
package com.selverio.galaxy.module.huodong;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class WebViewWithVideoActivity$$ViewBinder<T extends com.selverio.galaxy.module.huodong.WebViewWithVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView must match the field type, so the layout must hold a MyWebView at this id and a
    // LinearLayout for the toolbar.
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_top_layout, "field 'toolbar_top_layout'");
    target.toolbar_top_layout = finder.castView(view, R.id.toolbar_top_layout, "field 'toolbar_top_layout'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.web_ad_web_video, "field 'web_ad_web_video'");
    target.web_ad_web_video = finder.castView(view, R.id.web_ad_web_video, "field 'web_ad_web_video'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    // The debouncing listener drops rapid repeat taps before they reach click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolbar_top_layout = null;
    target.mTitle = null;
    target.web_ad_web_video = null;
  }
}
