/*
 * Binds the cover image, book name and collect-count views of a recommendation card to the
 * fragment's fields, looking them up in whatever source view the fragment passes in; unbind nulls
 * the same three fields.
 */
package com.selverio.galaxy.module.posts.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class FriendRcFragment$$ViewBinder<T extends FriendRcFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Each lookup is required, so an item layout lacking one of these ids fails at bind time, with
    // the field description in the error message.
    target.friend_book_cover_iv = finder.castView(finder.findRequiredView(source, R.id.friend_book_cover_iv, "field 'friend_book_cover_iv'"), R.id.friend_book_cover_iv, "field 'friend_book_cover_iv'");
    target.friend_book_name_tv = finder.castView(finder.findRequiredView(source, R.id.friend_book_name_tv, "field 'friend_book_name_tv'"), R.id.friend_book_name_tv, "field 'friend_book_name_tv'");
    target.friend_book_collect_tv = finder.castView(finder.findRequiredView(source, R.id.friend_book_collect_tv, "field 'friend_book_collect_tv'"), R.id.friend_book_collect_tv, "field 'friend_book_collect_tv'");
  }

  @Override public void unbind(T target) {
    target.friend_book_cover_iv = null;
    target.friend_book_name_tv = null;
    target.friend_book_collect_tv = null;
  }
}
