/*
 * Connects TABookListFragment's eleven view fields and its two 'more' buttons to views under a
 * root view, and later clears those fields. bind looks up each id with findRequiredView, casts
 * where the field type is narrower than View, and attaches debounced click listeners that forward
 * to target.click. unbind nulls the same eleven fields so the fragment no longer holds those
 * views.
 */
package com.selverio.galaxy.module.user.ta;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class TABookListFragment$$ViewBinder<T extends TABookListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root to search, here the fragment's view passed to ButterKnife.bind. The quoted
   * text in each call names the field or method in the error raised when the id is missing or the
   * view has the wrong type, so every id must exist in that layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ta_booklist_head_layout, "field 'ta_booklist_head_layout'");
    target.ta_booklist_head_layout = finder.castView(view, R.id.ta_booklist_head_layout, "field 'ta_booklist_head_layout'");
    view = finder.findRequiredView(source, R.id.booklist_empty_layout, "field 'booklist_empty_layout'");
    target.booklist_empty_layout = finder.castView(view, R.id.booklist_empty_layout, "field 'booklist_empty_layout'");
    // The field is declared as a plain View, so the found view is assigned with no cast.
    view = finder.findRequiredView(source, R.id.ta_booklist_line, "field 'ta_booklist_line'");
    target.ta_booklist_line = view;
    view = finder.findRequiredView(source, R.id.ta_booklist_title_tv, "field 'ta_booklist_title_tv'");
    target.ta_booklist_title_tv = finder.castView(view, R.id.ta_booklist_title_tv, "field 'ta_booklist_title_tv'");
    view = finder.findRequiredView(source, R.id.ta_booklist_num_tv, "field 'ta_booklist_num_tv'");
    target.ta_booklist_num_tv = finder.castView(view, R.id.ta_booklist_num_tv, "field 'ta_booklist_num_tv'");
    view = finder.findRequiredView(source, R.id.ta_booklist_rv, "field 'ta_booklist_rv'");
    target.ta_booklist_rv = finder.castView(view, R.id.ta_booklist_rv, "field 'ta_booklist_rv'");
    view = finder.findRequiredView(source, R.id.ta_booklist_fav_head_layout, "field 'ta_booklist_fav_head_layout'");
    target.ta_booklist_fav_head_layout = finder.castView(view, R.id.ta_booklist_fav_head_layout, "field 'ta_booklist_fav_head_layout'");
    view = finder.findRequiredView(source, R.id.ta_booklist_fav_line, "field 'ta_booklist_fav_line'");
    target.ta_booklist_fav_line = view;
    view = finder.findRequiredView(source, R.id.ta_booklist_fav_title_tv, "field 'ta_booklist_fav_title_tv'");
    target.ta_booklist_fav_title_tv = finder.castView(view, R.id.ta_booklist_fav_title_tv, "field 'ta_booklist_fav_title_tv'");
    view = finder.findRequiredView(source, R.id.ta_booklist_fav_num_tv, "field 'ta_booklist_fav_num_tv'");
    target.ta_booklist_fav_num_tv = finder.castView(view, R.id.ta_booklist_fav_num_tv, "field 'ta_booklist_fav_num_tv'");
    view = finder.findRequiredView(source, R.id.ta_booklist_fav_rv, "field 'ta_booklist_fav_rv'");
    target.ta_booklist_fav_rv = finder.castView(view, R.id.ta_booklist_fav_rv, "field 'ta_booklist_fav_rv'");
    // This view is looked up only to attach a listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.ta_booklist_more_iv, "method 'click'");
    // The debouncing listener drops rapid repeat clicks and passes the rest to the fragment's
    // click, which tells the two buttons apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.click(v);
        }
      });
    // The second button shares the same click method, so a new button needs its own case there.
    view = finder.findRequiredView(source, R.id.ta_booklist_fav_more_iv, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.click(v);
        }
      });
  }

  /**
   * Clears only the fields; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.ta_booklist_head_layout = null;
    target.booklist_empty_layout = null;
    target.ta_booklist_line = null;
    target.ta_booklist_title_tv = null;
    target.ta_booklist_num_tv = null;
    target.ta_booklist_rv = null;
    target.ta_booklist_fav_head_layout = null;
    target.ta_booklist_fav_line = null;
    target.ta_booklist_fav_title_tv = null;
    target.ta_booklist_fav_num_tv = null;
    target.ta_booklist_fav_rv = null;
  }
}
