/*
 * Binds the cover fragment's single image view for ButterKnife. bind() requires bd_cover_iv to
 * exist in the inflated layout and assigns it, and unbind() clears the field again.
 */
package com.selverio.galaxy.module.bookdetail.v2;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class BdCoverFragment$$ViewBinder<T extends com.selverio.galaxy.module.bookdetail.v2.BdCoverFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.bd_cover_iv, "field 'bd_cover_iv'");
    target.bd_cover_iv = finder.castView(view, R.id.bd_cover_iv, "field 'bd_cover_iv'");
  }

  @Override public void unbind(T target) {
    target.bd_cover_iv = null;
  }
}
