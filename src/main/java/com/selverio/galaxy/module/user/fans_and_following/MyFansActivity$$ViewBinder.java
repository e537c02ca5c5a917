/*
 * Binds MyFansActivity's views and its back-button click through ButterKnife. bind() looks up four
 * required views by id, casts them into the activity's fields, and then gives the back arrow a
 * debounced listener that calls click(). unbind() sets those four fields back to null.
 */
package com.selverio.galaxy.module.user.fans_and_following;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class MyFansActivity$$ViewBinder<T extends MyFansActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout. The description string names
    // the field for that error message.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view = finder.findRequiredView(source, R.id.my_following_num, "field 'my_following_num'");
    target.my_following_num = finder.castView(view, R.id.my_following_num, "field 'my_following_num'");
    view = finder.findRequiredView(source, R.id.my_following_rv, "field 'my_following_rv'");
    target.my_following_rv = finder.castView(view, R.id.my_following_rv, "field 'my_following_rv'");
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    // DebouncingOnClickListener drops rapid repeat taps, so a burst of taps calls click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears the view fields so that the activity holds no references to them after unbinding.
    target.mTitle = null;
    target.next_tv = null;
    target.my_following_num = null;
    target.my_following_rv = null;
  }
}
