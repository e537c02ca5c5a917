/*
 * Connects SearchActivity to its layout. bind puts the search input into search_content_et and
 * gives the back, search and scan views one click listener each. All three listeners forward to
 * target.onClick, which tells them apart by view id. unbind only clears the EditText field.
 */
package com.selverio.galaxy.module.search;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class SearchActivity$$ViewBinder<T extends com.selverio.galaxy.module.search.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_content_et, "field 'search_content_et'");
    target.search_content_et = finder.castView(view, R.id.search_content_et, "field 'search_content_et'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap reaches onClick once.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_btn_tv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_scan_iv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field is cleared here; the click listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    target.search_content_et = null;
  }
}
