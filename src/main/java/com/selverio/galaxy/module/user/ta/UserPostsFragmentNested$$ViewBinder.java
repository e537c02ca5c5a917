/*
 * Generated view-binding code that attaches the fragment's post list and its empty-state layout to
 * their fields. Unbind clears both fields again.
 */
package com.selverio.galaxy.module.user.ta;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class UserPostsFragmentNested$$ViewBinder<T extends UserPostsFragmentNested> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Each view is required, so the lookup fails immediately if the layout lacks either id.
    target.user_posts_rv = finder.<RecyclerView>castView(finder.<View>findRequiredView(source, R.id.user_posts_rv, "field 'user_posts_rv'"), R.id.user_posts_rv, "field 'user_posts_rv'");
    target.user_posts_empty_layout = finder.<LinearLayout>castView(finder.<View>findRequiredView(source, R.id.user_posts_empty_layout, "field 'user_posts_empty_layout'"), R.id.user_posts_empty_layout, "field 'user_posts_empty_layout'");
  }

  @Override
  public void unbind(T target) {
    target.user_posts_rv = null;
    target.user_posts_empty_layout = null;
  }
}
