/*
 * Binds ChapterListActivity's toolbar, list and create views to its fields, and sends clicks on
 * the back, create, order and sort views to its single click(View) method. unbind releases the
 * same fields.
 */
package com.selverio.galaxy.module.creation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class ChapterListActivity$$ViewBinder<T extends ChapterListActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each id is looked up in source, and castView checks the view's type. The quoted description
   * names the field or method in the error if a view is missing or has the wrong type. All four
   * listeners call the same target.click, so that method must tell the buttons apart by view id.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar_title_tv = finder.castView(finder.<View>findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'"), R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    View view;
    // One lookup serves both the ascOrDesc_iv field and the click listener.
    // DebouncingOnClickListener drops repeat taps that arrive before the first one is handled.
    view = finder.findRequiredView(source, R.id.toolbar_more_iv, "field 'ascOrDesc_iv' and method 'click'");
    target.ascOrDesc_iv = finder.castView(view, R.id.toolbar_more_iv, "field 'ascOrDesc_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_charge_iv, "field 'sort_iv' and method 'click'");
    target.sort_iv = finder.castView(view, R.id.toolbar_charge_iv, "field 'sort_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chapter_list_create, "field 'chapter_list_create' and method 'click'");
    target.chapter_list_create = finder.castView(view, R.id.chapter_list_create, "field 'chapter_list_create'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.chapter_list = finder.castView(finder.<View>findRequiredView(source, R.id.chapter_list, "field 'chapter_list'"), R.id.chapter_list, "field 'chapter_list'");
    target.chapter_list_num_sort = finder.castView(finder.<View>findRequiredView(source, R.id.chapter_list_num_sort, "field 'chapter_list_num_sort'"), R.id.chapter_list_num_sort, "field 'chapter_list_num_sort'");
    // The back button gets only a listener and no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls exactly the six fields set in bind. The click listeners attached in bind are not removed
   * here.
   */
  @Override public void unbind(T target) {
    target.toolbar_title_tv = null;
    target.ascOrDesc_iv = null;
    target.sort_iv = null;
    target.chapter_list_create = null;
    target.chapter_list = null;
    target.chapter_list_num_sort = null;
  }
}
