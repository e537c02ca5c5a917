/*
 * Connects SearchHistoryFragment to its layout. bind sets the container and list fields and routes
 * clicks on the clear button to target.onClick. unbind nulls the two fields.
 */
package com.selverio.galaxy.module.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class SearchHistoryFragment$$ViewBinder<T extends com.selverio.galaxy.module.search.SearchHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.history_content_ll, "field 'history_content_ll'");
    target.history_content_ll = finder.castView(view, R.id.history_content_ll, "field 'history_content_ll'");
    view = finder.findRequiredView(source, R.id.history_lv, "field 'history_lv'");
    target.history_lv = finder.castView(view, R.id.history_lv, "field 'history_lv'");
    // The clear button gets a debounced listener, so a quick double tap clears only once.
    view = finder.findRequiredView(source, R.id.clear_btn_tv, "method 'onClick'");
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
    target.history_content_ll = null;
    target.history_lv = null;
  }
}
