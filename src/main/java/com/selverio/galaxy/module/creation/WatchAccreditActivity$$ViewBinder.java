/*
 * Connects WatchAccreditActivity's views and back button to the activity. bind looks up each
 * required view by id in source, casts it and stores it in the matching target field, then wraps
 * the back icon's click in a debouncing listener that calls target.click. unbind nulls the three
 * view fields but leaves the listener on the back icon. bind needs the layout already set, since
 * findRequiredView looks the ids up in it.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class WatchAccreditActivity$$ViewBinder<T extends WatchAccreditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    target.toolbar_next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    view = finder.findRequiredView(source, R.id.accredit_detail_web, "field 'accredit_detail_web'");
    target.accredit_detail_web = finder.castView(view, R.id.accredit_detail_web, "field 'accredit_detail_web'");
    // The back icon is looked up only to attach its listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolbar_title_tv = null;
    target.toolbar_next_tv = null;
    target.accredit_detail_web = null;
  }
}
