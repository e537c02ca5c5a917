/*
 * Finds the vp_vp view by id in source and stores it in ImagePreviewActivity's field, failing if
 * the layout has no such view; unbind sets the field back to null.
 */
package com.selverio.galaxy.module.bookdetail.picture;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class ImagePreviewActivity$$ViewBinder<T extends com.selverio.galaxy.module.bookdetail.picture.ImagePreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_vp, "field 'vp_vp'");
    target.vp_vp = finder.castView(view, R.id.vp_vp, "field 'vp_vp'");
  }

  @Override
  public void unbind(T target) {
    target.vp_vp = null;
  }
}
