/*
 * Connects InstantDetailActivity to its layout. bind looks up four views by id, casts each to the
 * type of its matching field and stores it on the target. It then attaches a debounced click
 * listener to the back icon that forwards to target.onClick, and unbind nulls the four fields
 * again. Every lookup is required and fails when the id is absent, so bind must run after the
 * content view is set.
 */
package com.selverio.galaxy.module.friend.instant;

import android.view.View;

import com.selverio.galaxy.R;

public class InstantDetailActivity$$ViewBinder<T extends com.selverio.galaxy.module.friend.instant.InstantDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.instant_detail_content_layout, "field 'instant_detail_content_layout'");
    target.instant_detail_content_layout = finder.castView(view, R.id.instant_detail_content_layout, "field 'instant_detail_content_layout'");
    view = finder.findRequiredView(source, R.id.instant_detail_temp_img, "field 'instant_detail_temp_img'");
    target.instant_detail_temp_img = finder.castView(view, R.id.instant_detail_temp_img, "field 'instant_detail_temp_img'");
    view = finder.findRequiredView(source, R.id.toolbar_fl, "field 'toolbar_fl'");
    target.toolbar_fl = finder.castView(view, R.id.toolbar_fl, "field 'toolbar_fl'");
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    // The back icon is looked up only to hook its click, so no field holds it and unbind has
    // nothing to clear for it.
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
    target.instant_detail_content_layout = null;
    target.instant_detail_temp_img = null;
    target.toolbar_fl = null;
    target.toolbar_title_tv = null;
  }
}
