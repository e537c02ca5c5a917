/*
 * Binds ChapterSortActivity's annotated views and its click handler to the inflated layout. bind
 * finds each required view by id through the finder, casts it into the target's field, and adds
 * debounced listeners that forward taps to the target's click method; unbind clears the three view
 * fields.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ChapterSortActivity$$ViewBinder<T extends com.selverio.galaxy.module.creation.ChapterSortActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv' and method 'click'");
    target.toolbar_next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chapter_sort_list, "field 'chapterSortListView'");
    target.chapterSortListView = finder.castView(view, R.id.chapter_sort_list, "field 'chapterSortListView'");
    // The back icon has no field; it is looked up only so that its taps reach click.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.toolbar_title_tv = null;
    target.toolbar_next_tv = null;
    target.chapterSortListView = null;
  }
}
