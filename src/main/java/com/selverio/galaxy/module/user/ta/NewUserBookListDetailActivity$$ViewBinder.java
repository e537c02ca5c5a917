/*
 * Connects the book-list detail screen's views to its activity. bind looks up each required view
 * by resource id, casts it and stores it in the matching field, then attaches click handlers to
 * the back, share and refresh views; all three forward to the activity's single Onclick method.
 * unbind clears only the five view fields, and the click listeners stay on their views.
 */
package com.selverio.galaxy.module.user.ta;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class NewUserBookListDetailActivity$$ViewBinder<T extends NewUserBookListDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is missing, so the
    // layout must contain every id used here. This field's name differs from its id
    // (holder_connect_fail_ll).
    target.holder_empty_connect_fail_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.holder_connect_fail_ll, "field 'holder_empty_connect_fail_ll'"), R.id.holder_connect_fail_ll, "field 'holder_empty_connect_fail_ll'");
    target.toolbar_title_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'"), R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.setting_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_setting_iv, "field 'setting_iv'"), R.id.toolbar_setting_iv, "field 'setting_iv'");
    target.booklist_books = (EasyRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.booklist_books, "field 'booklist_books'"), R.id.booklist_books, "field 'booklist_books'");
    target.booklist_toolbar_layout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.booklist_toolbar_layout, "field 'booklist_toolbar_layout'"), R.id.booklist_toolbar_layout, "field 'booklist_toolbar_layout'");
    View view;
    // The same local is reused for each clickable view. Each listener is a
    // DebouncingOnClickListener, which filters rapid repeat taps before Onclick sees them, and
    // Onclick then dispatches on the view id.
    view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'Onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.toolbar_share_iv, "method 'Onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.holder_refresh_tv, "method 'Onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  /**
   * Clears the bound view fields so the activity drops its references to them; the listeners set
   * in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.holder_empty_connect_fail_ll = null;
    target.toolbar_title_tv = null;
    target.setting_iv = null;
    target.booklist_books = null;
    target.booklist_toolbar_layout = null;
  }
}
