/*
 * Binds the two views of AddFriendFragment, the friend ListView and the loading ImageView, each as
 * a required view looked up in the source by id. unbind nulls both fields so the target no longer
 * references them.
 */
package com.selverio.galaxy.module.splash.join;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class AddFriendFragment$$ViewBinder<T extends AddFriendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rc_user_list_lv, "field 'rc_user_list_lv'");
    target.rc_user_list_lv = finder.castView(view, R.id.rc_user_list_lv, "field 'rc_user_list_lv'");
    view = finder.findRequiredView(source, R.id.common_loading_iv, "field 'common_loading_iv'");
    target.common_loading_iv = finder.castView(view, R.id.common_loading_iv, "field 'common_loading_iv'");
  }

  @Override public void unbind(T target) {
    target.rc_user_list_lv = null;
    target.common_loading_iv = null;
  }
}
