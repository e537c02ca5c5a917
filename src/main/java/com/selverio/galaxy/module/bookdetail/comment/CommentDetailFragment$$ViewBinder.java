/*
 * Adds the comment detail screen's toolbar bindings on top of the paging base binder: the title
 * text view, and a back icon whose clicks reach target.onClick.
 */
package com.selverio.galaxy.module.bookdetail.comment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder;

public class CommentDetailFragment$$ViewBinder<T extends CommentDetailFragment> extends BasePagingFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so its fields are bound. unbind mirrors this by calling super
    // before clearing the title.
    super.bind(finder, target, source);
    target.toolbar_title_tv = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'"), R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.toolbar_title_tv = null;
  }
}
