/*
 * Binds the cover image and the add button of ReadingAddDialogFragment by id into its fields and
 * clears both fields again in unbind.
 */
package com.ixleria.android.kooreader.galaxy.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class ReadingAddDialogFragment$$ViewBinder<T extends ReadingAddDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.book_cover_img, "field 'mBookCover'");
    target.mBookCover = finder.castView(view, R.id.book_cover_img, "field 'mBookCover'");
    view = finder.findRequiredView(source, R.id.reading_add_action_img, "field 'mAdd'");
    target.mAdd = finder.castView(view, R.id.reading_add_action_img, "field 'mAdd'");
  }

  @Override public void unbind(T target) {
    target.mBookCover = null;
    target.mAdd = null;
  }
}
