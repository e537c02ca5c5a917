/*
 * Binds FriendBookListActivity's five annotated view fields to views in its layout and sends
 * clicks on the back and next toolbar views to the activity's click method. bind needs the layout
 * already set, and unbind nulls the same five fields.
 */
package com.selverio.galaxy.module.booklist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class FriendBookListActivity$$ViewBinder<T extends FriendBookListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error instead of returning null when the id is absent. The
    // description text names the field and method that depend on the view.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "field 'toolbar_back_iv' and method 'click'");
    target.toolbar_back_iv = finder.castView(view, R.id.toolbar_back_iv, "field 'toolbar_back_iv'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so one tap triggers click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv' and method 'click'");
    target.toolbar_next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.friend_booklist_psts, "field 'friend_booklist_psts'");
    target.friend_booklist_psts = finder.castView(view, R.id.friend_booklist_psts, "field 'friend_booklist_psts'");
    view = finder.findRequiredView(source, R.id.friend_booklist_vp, "field 'friend_booklist_vp'");
    target.friend_booklist_vp = finder.castView(view, R.id.friend_booklist_vp, "field 'friend_booklist_vp'");
  }

  /**
   * Nulling the fields releases the views so the activity no longer holds them after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.toolbar_back_iv = null;
    target.toolbar_title_tv = null;
    target.toolbar_next_tv = null;
    target.friend_booklist_psts = null;
    target.friend_booklist_vp = null;
  }
}
