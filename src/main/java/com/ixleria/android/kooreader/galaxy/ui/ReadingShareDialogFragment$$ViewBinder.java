/*
 * Binds the cover image and the share button of ReadingShareDialogFragment by id into its fields
 * and clears both fields again in unbind.
 */
package com.ixleria.android.kooreader.galaxy.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class ReadingShareDialogFragment$$ViewBinder<T extends ReadingShareDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.book_cover_img, "field 'mBookCover'");
    target.mBookCover = finder.castView(view, R.id.book_cover_img, "field 'mBookCover'");
    view = finder.findRequiredView(source, R.id.reading_share_action_img, "field 'mShare'");
    target.mShare = finder.castView(view, R.id.reading_share_action_img, "field 'mShare'");
  }

  @Override public void unbind(T target) {
    target.mBookCover = null;
    target.mShare = null;
  }
}
