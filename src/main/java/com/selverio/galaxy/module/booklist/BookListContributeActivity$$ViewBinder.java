/*
 * Links the three toolbar views of BookListContributeActivity to its fields and sends clicks on
 * the back and next views to target.click. findRequiredView fails on any id that is missing from
 * the layout. DebouncingOnClickListener drops rapid repeated clicks.
 */
package com.selverio.galaxy.module.booklist;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class BookListContributeActivity$$ViewBinder<T extends BookListContributeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_back_tv, "field 'toolbar_back_tv' and method 'click'");
    target.toolbar_back_tv = finder.castView(view, R.id.toolbar_back_tv, "field 'toolbar_back_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The title view is only bound to its field and gets no click listener.
    target.toolbar_title_tv = finder.castView(finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'"), R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv' and method 'click'");
    target.toolbar_next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears the three fields but leaves the click listeners set on the views.
   */
  @Override public void unbind(T target) {
    target.toolbar_back_tv = null;
    target.toolbar_title_tv = null;
    target.toolbar_next_tv = null;
  }
}
