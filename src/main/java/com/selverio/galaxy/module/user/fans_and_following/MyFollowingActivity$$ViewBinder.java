/*
 * Attaches MyFollowingActivity's title, toolbar-next, follow-count and list views from the layout
 * source into its fields, and routes back-icon taps to its click method. The activity calls this
 * through ButterKnife.bind in onCreate, before initView reads any of these fields. unbind later
 * clears the same fields.
 */
package com.selverio.galaxy.module.user.fans_and_following;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class MyFollowingActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.fans_and_following.MyFollowingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source; the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view = finder.findRequiredView(source, R.id.my_following_num, "field 'my_following_num'");
    target.my_following_num = finder.castView(view, R.id.my_following_num, "field 'my_following_num'");
    view = finder.findRequiredView(source, R.id.my_following_rv, "field 'my_following_rv'");
    target.my_following_rv = finder.castView(view, R.id.my_following_rv, "field 'my_following_rv'");
    // The back icon is looked up only to wire its click and is never stored in a field.
    // DebouncingOnClickListener ignores a tap that follows too quickly after the previous one.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Only the four stored fields are cleared; the listener stays attached to the back view.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.my_following_num = null;
    target.my_following_rv = null;
  }
}
