/*
 * Finds image_fl and image_iv by id in source and stores them in ImagePreviewFragmentBookCover's
 * fields, failing if either is absent. unbind sets both fields back to null.
 */
package com.selverio.galaxy.module.bookdetail.picture;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class ImagePreviewFragmentBookCover$$ViewBinder<T extends com.selverio.galaxy.module.bookdetail.picture.ImagePreviewFragmentBookCover> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_fl, "field 'image_fl'");
    target.image_fl = finder.castView(view, R.id.image_fl, "field 'image_fl'");
    view = finder.findRequiredView(source, R.id.image_iv, "field 'image_iv'");
    target.image_iv = finder.castView(view, R.id.image_iv, "field 'image_iv'");
  }

  @Override
  public void unbind(T target) {
    target.image_fl = null;
    target.image_iv = null;
  }
}
