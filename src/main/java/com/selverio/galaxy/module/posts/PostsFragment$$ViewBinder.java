/*
 * Binds PostsFragment's floating add button after the paging base's own bindings, and routes
 * clicks on the button to the fragment's onClick.
 */
package com.selverio.galaxy.module.posts;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class PostsFragment$$ViewBinder<T extends com.selverio.galaxy.module.posts.PostsFragment> extends com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout lacks this id, so the fragment's layout must contain
    // it.
    view = finder.findRequiredView(source, R.id.posts_add_float_btn_iv, "field 'posts_add_float_btn_iv' and method 'onClick'");
    target.posts_add_float_btn_iv = finder.castView(view, R.id.posts_add_float_btn_iv, "field 'posts_add_float_btn_iv'");
    // DebouncingOnClickListener drops repeated clicks that arrive within the same frame.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Cleared after the base unbind, so the fragment keeps no reference to the button once
    // unbound.
    target.posts_add_float_btn_iv = null;
  }
}
