/*
 * Wires VoteActivity to its inflated layout. It assigns the toolbar frame and the vote list to the
 * activity's fields, and it sends taps on the back and next toolbar views to the activity's click
 * method. unbind clears the two fields again. Each lookup uses findRequiredView, so a layout
 * without one of these ids fails during bind, and the quoted text names the field or method
 * involved.
 */
package com.selverio.galaxy.module.user.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class VoteActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.mine.VoteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_fl, "field 'toolbar_fl'");
    target.toolbar_fl = finder.castView(view, R.id.toolbar_fl, "field 'toolbar_fl'");
    view = finder.findRequiredView(source, R.id.vote_books_list, "field 'vote_books_list'");
    target.vote_books_list = finder.castView(view, R.id.vote_books_list, "field 'vote_books_list'");
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    // ButterKnife's debouncing listener drops a second tap that arrives right after the first, so
    // one quick double tap does not run click twice.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.click(view);
        }
        });
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "method 'click'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.click(view);
        }
        });
  }

  /**
   * Only the fields are cleared here. The click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.toolbar_fl = null;
    target.vote_books_list = null;
  }
}
