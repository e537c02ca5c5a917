/*
 * Runs the base paging bindings, then wires four views of BookshelfEditFragment's layout, the
 * toolbar title, the toolbar back button, add-to-list and delete, to its onClick method. Each view
 * gets a debouncing listener, so rapid repeated taps are collapsed into one. findRequiredView
 * fails the binding if any of these ids is missing from the layout.
 */
package com.selverio.galaxy.module.main.bookshelf;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder;

public class BookshelfEditFragment$$ViewBinder<T extends BookshelfEditFragment> extends BasePagingFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_back_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_add_list_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_delete_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * No fields were bound above, so only the base unbind runs.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
