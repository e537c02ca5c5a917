/*
 * Connects a HuoDongDetailActivity to its views: bind stores the toolbar title, the toolbar action
 * view and the web view in the activity's fields and sends back-icon taps, with the tapped view,
 * to click(View); unbind clears the three fields.
 */
package com.selverio.galaxy.module.huodong;

import android.view.View;

import com.selverio.galaxy.R;

public class HuoDongDetailActivity$$ViewBinder<T extends com.selverio.galaxy.module.huodong.HuoDongDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view = finder.findRequiredView(source, R.id.huodong_web, "field 'huodong_web'");
    target.huodong_web = finder.castView(view, R.id.huodong_web, "field 'huodong_web'");
    // The tapped view is passed on so click can switch on its id; each required lookup fails with
    // the quoted description if the layout lacks that id.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.huodong_web = null;
  }
}
