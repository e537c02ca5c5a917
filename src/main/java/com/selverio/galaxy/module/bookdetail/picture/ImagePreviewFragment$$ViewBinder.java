/*
 * Finds the image_pv view by id in source and stores it in ImagePreviewFragment's field, failing
 * if it is absent; unbind sets the field back to null.
 */
package com.selverio.galaxy.module.bookdetail.picture;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class ImagePreviewFragment$$ViewBinder<T extends com.selverio.galaxy.module.bookdetail.picture.ImagePreviewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_pv, "field 'image_pv'");
    target.image_pv = finder.castView(view, R.id.image_pv, "field 'image_pv'");
  }

  @Override
  public void unbind(T target) {
    target.image_pv = null;
  }
}
