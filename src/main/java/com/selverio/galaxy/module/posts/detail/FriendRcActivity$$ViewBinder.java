/*
 * Connects the friend-recommendation activity to its inflated layout. Each required view is looked
 * up by id, cast to its field's type and stored on the target, and taps on the toolbar title and
 * back icon are forwarded to the target's onClick. unbind clears the same seven fields so the
 * activity stops holding the views; the click listeners stay attached to the views themselves.
 */
package com.selverio.galaxy.module.posts.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class FriendRcActivity$$ViewBinder<T extends FriendRcActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title view is kept in a local because it both fills a field and receives a click
    // listener; the description string appears in ButterKnife's error if the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv' and method 'onClick'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    // DebouncingOnClickListener suppresses near-simultaneous repeat taps before forwarding to
    // onClick, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.friend_total_num_tv = finder.castView(finder.findRequiredView(source, R.id.friend_total_num_tv, "field 'friend_total_num_tv'"), R.id.friend_total_num_tv, "field 'friend_total_num_tv'");
    target.friend_book_3_ll = finder.castView(finder.findRequiredView(source, R.id.friend_book_3_ll, "field 'friend_book_3_ll'"), R.id.friend_book_3_ll, "field 'friend_book_3_ll'");
    target.friend_book_3_1_fl = finder.castView(finder.findRequiredView(source, R.id.friend_book_3_1_fl, "field 'friend_book_3_1_fl'"), R.id.friend_book_3_1_fl, "field 'friend_book_3_1_fl'");
    target.friend_book_3_2_fl = finder.castView(finder.findRequiredView(source, R.id.friend_book_3_2_fl, "field 'friend_book_3_2_fl'"), R.id.friend_book_3_2_fl, "field 'friend_book_3_2_fl'");
    target.friend_book_3_3_fl = finder.castView(finder.findRequiredView(source, R.id.friend_book_3_3_fl, "field 'friend_book_3_3_fl'"), R.id.friend_book_3_3_fl, "field 'friend_book_3_3_fl'");
    target.friend_book_1_fl = finder.castView(finder.findRequiredView(source, R.id.friend_book_1_fl, "field 'friend_book_1_fl'"), R.id.friend_book_1_fl, "field 'friend_book_1_fl'");
    // The back icon has no field, so only its click listener is wired.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar_title_tv = null;
    target.friend_total_num_tv = null;
    target.friend_book_3_ll = null;
    target.friend_book_3_1_fl = null;
    target.friend_book_3_2_fl = null;
    target.friend_book_3_3_fl = null;
    target.friend_book_1_fl = null;
  }
}
