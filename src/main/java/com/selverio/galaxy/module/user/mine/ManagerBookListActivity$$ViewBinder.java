/*
 * Connects ManagerBookListActivity's bound fields and click handling to its inflated views. bind
 * looks up each required id in source, casts the view to the field's type and assigns it to
 * target. Four ids also get a debounced click listener that forwards to target.click, so the
 * activity's switch on view id decides what each click does. The back and refresh views get
 * listeners only and are never stored. unbind clears the five stored fields but leaves the
 * listeners on the views.
 */
package com.selverio.galaxy.module.user.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.widget.dslv.DragSortListView;

public class ManagerBookListActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.mine.ManagerBookListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because each anonymous listener captures it; the one view variable is reused
   * for every id that needs both a field and a listener.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.booklist_dslv = (DragSortListView) finder.castView((View) finder.findRequiredView(source, R.id.manager_booklist_dslv, "field 'booklist_dslv'"), R.id.manager_booklist_dslv, "field 'booklist_dslv'");
    target.toolbar_title_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'"), R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_commit_tv, "field 'toolbar_commit_tv' and method 'click'");
    target.toolbar_commit_tv = (TextView) finder.castView(view, R.id.toolbar_commit_tv, "field 'toolbar_commit_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_addbook, "field 'toolbar_addbook' and method 'click'");
    target.toolbar_addbook = (ImageView) finder.castView(view, R.id.toolbar_addbook, "field 'toolbar_addbook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.holder_empty_connect_fail_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.holder_empty_connect_fail_ll, "field 'holder_empty_connect_fail_ll'"), R.id.holder_empty_connect_fail_ll, "field 'holder_empty_connect_fail_ll'");
    // The description string names only the method here, since no field is assigned for this id.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.holder_refresh_tv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.booklist_dslv = null;
    target.toolbar_title_tv = null;
    target.toolbar_commit_tv = null;
    target.toolbar_addbook = null;
    target.holder_empty_connect_fail_ll = null;
  }
}
