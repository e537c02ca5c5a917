/*
 * Binds BookUserFragment's toolbar title field and close button after the base paging binder has
 * bound its own views, and clears that field again on unbind.
 */
package com.selverio.galaxy.module.bookdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder;

public class BookUserFragment$$ViewBinder<T extends com.selverio.galaxy.module.bookdetail.BookUserFragment> extends BasePagingFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout lacks this id, so fragment_book_user must contain both
    // toolbar views.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_close_iv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulling the field keeps the fragment from holding a view that has been torn down.
    target.toolbar_title_tv = null;
  }
}
