/*
 * Binds seven bookshelf-header views to the target's fields and clears them again in unbind.
 * Binding fails if an id is missing from source or a view has the wrong type. It implements the
 * binder interface directly, so there is no parent binding and no click wiring.
 */
package com.selverio.galaxy.module.main.bookshelf;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class BsHeaderFragment$$ViewBinder<T extends com.selverio.galaxy.module.main.bookshelf.BsHeaderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each required lookup is followed by a cast to the field's type, and both use the quoted
    // description in their error messages.
    view = finder.findRequiredView(source, R.id.bs_header_ad_iv, "field 'bs_header_ad_iv'");
    target.bs_header_ad_iv = finder.castView(view, R.id.bs_header_ad_iv, "field 'bs_header_ad_iv'");
    view = finder.findRequiredView(source, R.id.bs_header_ll, "field 'bs_header_ll'");
    target.bs_header_ll = finder.castView(view, R.id.bs_header_ll, "field 'bs_header_ll'");
    view = finder.findRequiredView(source, R.id.book_cover_iv, "field 'book_cover_iv'");
    target.book_cover_iv = finder.castView(view, R.id.book_cover_iv, "field 'book_cover_iv'");
    view = finder.findRequiredView(source, R.id.book_name_tv, "field 'book_name_tv'");
    target.book_name_tv = finder.castView(view, R.id.book_name_tv, "field 'book_name_tv'");
    view = finder.findRequiredView(source, R.id.author_name_tv, "field 'author_name_tv'");
    target.author_name_tv = finder.castView(view, R.id.author_name_tv, "field 'author_name_tv'");
    view = finder.findRequiredView(source, R.id.book_des_tv, "field 'book_des_tv'");
    target.book_des_tv = finder.castView(view, R.id.book_des_tv, "field 'book_des_tv'");
    view = finder.findRequiredView(source, R.id.book_type_iv, "field 'book_type_iv'");
    target.book_type_iv = finder.castView(view, R.id.book_type_iv, "field 'book_type_iv'");
  }

  /**
   * Drops the view references so the fragment does not hold views after its layout is destroyed.
   */
  @Override public void unbind(T target) {
    target.bs_header_ad_iv = null;
    target.bs_header_ll = null;
    target.book_cover_iv = null;
    target.book_name_tv = null;
    target.author_name_tv = null;
    target.book_des_tv = null;
    target.book_type_iv = null;
  }
}
