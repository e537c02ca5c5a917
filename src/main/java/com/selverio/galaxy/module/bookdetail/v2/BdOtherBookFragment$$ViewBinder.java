/*
 * Binds the author section's four views for ButterKnife and wires the avatar and the more-books
 * text to the fragment's onClick. Each lookup goes through findRequiredView, so a layout lacking
 * one of these ids fails at bind time with the description naming the field. Clicks go through
 * DebouncingOnClickListener, which drops rapid repeat clicks before they reach onClick.
 */
package com.selverio.galaxy.module.bookdetail.v2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BdOtherBookFragment$$ViewBinder<T extends com.selverio.galaxy.module.bookdetail.v2.BdOtherBookFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.other_user_avatar_civ, "field 'other_user_avatar_civ' and method 'onClick'");
    target.other_user_avatar_civ = finder.castView(view, R.id.other_user_avatar_civ, "field 'other_user_avatar_civ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The info text and the book list get no listener; only the two ids named in @OnClick do.
    view = finder.findRequiredView(source, R.id.other_user_info_tv, "field 'other_user_info_tv'");
    target.other_user_info_tv = finder.castView(view, R.id.other_user_info_tv, "field 'other_user_info_tv'");
    view = finder.findRequiredView(source, R.id.other_books_rv, "field 'other_books_rv'");
    target.other_books_rv = finder.castView(view, R.id.other_books_rv, "field 'other_books_rv'");
    view = finder.findRequiredView(source, R.id.other_more_book_tv, "field 'other_more_book_tv' and method 'onClick'");
    target.other_more_book_tv = finder.castView(view, R.id.other_more_book_tv, "field 'other_more_book_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.other_user_avatar_civ = null;
    target.other_user_info_tv = null;
    target.other_books_rv = null;
    target.other_more_book_tv = null;
  }
}
