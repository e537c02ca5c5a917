/*
 * Attaches the activity's bound view fields and its single click handler to views in the inflated
 * layout. bind looks up each id through the Finder, casts and stores five views into the target's
 * fields, and gives five views a debouncing listener that forwards to the target's Onclick. unbind
 * sets the same five fields back to null.
 */
package com.selverio.galaxy.module.user.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class NewBookListDetailActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.mine.NewBookListDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field and method
    // in that error. This one view gets both a field and a click listener.
    view = finder.findRequiredView(source, R.id.holder_connect_fail_ll, "field 'holder_empty_connect_fail_ll' and method 'Onclick'");
    target.holder_empty_connect_fail_ll = finder.castView(view, R.id.holder_connect_fail_ll, "field 'holder_empty_connect_fail_ll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.toolbar_title_tv = finder.castView(finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'"), R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_setting_iv, "field 'setting_iv' and method 'Onclick'");
    target.setting_iv = finder.castView(view, R.id.toolbar_setting_iv, "field 'setting_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.booklist_books = finder.castView(finder.findRequiredView(source, R.id.booklist_books, "field 'booklist_books'"), R.id.booklist_books, "field 'booklist_books'");
    target.booklist_toolbar_layout = finder.castView(finder.findRequiredView(source, R.id.booklist_toolbar_layout, "field 'booklist_toolbar_layout'"), R.id.booklist_toolbar_layout, "field 'booklist_toolbar_layout'");
    // The back, share and refresh views only receive listeners and are never stored, so unbind has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'Onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_share_iv, "method 'Onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.holder_refresh_tv, "method 'Onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  /**
   * Clears only the field references; the listeners attached in bind are left on the views.
   */
  @Override
  public void unbind(T target) {
    target.holder_empty_connect_fail_ll = null;
    target.toolbar_title_tv = null;
    target.setting_iv = null;
    target.booklist_books = null;
    target.booklist_toolbar_layout = null;
  }
}
