/*
 * Copies the views of the book-list detail layout into the activity's fields and wires the
 * screen's clickable views; bind runs once and unbind undoes it. bind looks up each view by
 * resource ID through the finder, casts it to the field's type and stores it. Seven clickable
 * views get a debounced listener that hands the clicked view to the activity's single Onclick
 * switch. Four of those are also stored as fields, while the back, share and add-book buttons are
 * only wired. unbind sets every stored field back to null.
 */
package com.selverio.galaxy.module.user.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.widget.MyScrollView;
import com.selverio.galaxy.widget.NestedSwipeMenuListView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic over subclasses of the activity, so the same binder serves any T that inherits these
 * package-visible fields and Onclick.
 */
public class BookListDetailActivity$$ViewBinder<T extends BookListDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each lookup only describes the field or method in the error raised when
   * a required view is missing or has the wrong type, so a layout lacking one of these IDs fails
   * here rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The field keeps the activity's name holder_empty_connect_fail_ll, while the lookup uses the
    // layout ID holder_connect_fail_ll.
    target.holder_empty_connect_fail_ll = finder.castView((View) finder.findRequiredView(source, R.id.holder_connect_fail_ll, "field 'holder_empty_connect_fail_ll'"), R.id.holder_connect_fail_ll, "field 'holder_empty_connect_fail_ll'");
    // Reused holder for each view that needs both a field and a listener, so the listener goes on
    // the exact instance that was stored.
    View view;
    view = (View) finder.findRequiredView(source, R.id.holder_refresh_tv, "field 'holder_refresh_tv' and method 'Onclick'");
    target.holder_refresh_tv = finder.castView(view, R.id.holder_refresh_tv, "field 'holder_refresh_tv'");
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap reaches Onclick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.toolbar_title_tv = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'"), R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.booklist_name_tv = finder.castView((View) finder.findRequiredView(source, R.id.booklist_name_tv, "field 'booklist_name_tv'"), R.id.booklist_name_tv, "field 'booklist_name_tv'");
    target.author_avatar_civ = finder.castView((View) finder.findRequiredView(source, R.id.booklist_author_avatar_civ, "field 'author_avatar_civ'"), R.id.booklist_author_avatar_civ, "field 'author_avatar_civ'");
    target.author_name_tv = finder.castView((View) finder.findRequiredView(source, R.id.booklist_author_name_tv, "field 'author_name_tv'"), R.id.booklist_author_name_tv, "field 'author_name_tv'");
    target.booklist_booknum_tv = finder.castView((View) finder.findRequiredView(source, R.id.booklist_booknum_tv, "field 'booklist_booknum_tv'"), R.id.booklist_booknum_tv, "field 'booklist_booknum_tv'");
    view = (View) finder.findRequiredView(source, R.id.booklist_cover, "field 'booklist_cover' and method 'Onclick'");
    target.booklist_cover = finder.castView(view, R.id.booklist_cover, "field 'booklist_cover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.booklist_detail_bg = finder.castView((View) finder.findRequiredView(source, R.id.booklist_detail_bg, "field 'booklist_detail_bg'"), R.id.booklist_detail_bg, "field 'booklist_detail_bg'");
    // Field setting_iv binds toolbar_setting_iv; its click opens the more-actions popup through
    // Onclick.
    view = (View) finder.findRequiredView(source, R.id.toolbar_setting_iv, "field 'setting_iv' and method 'Onclick'");
    target.setting_iv = finder.castView(view, R.id.toolbar_setting_iv, "field 'setting_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.booklist_books = finder.castView((View) finder.findRequiredView(source, R.id.booklist_books, "field 'booklist_books'"), R.id.booklist_books, "field 'booklist_books'");
    target.booklist_empty_layout = finder.castView((View) finder.findRequiredView(source, R.id.booklist_empty_layout, "field 'booklist_empty_layout'"), R.id.booklist_empty_layout, "field 'booklist_empty_layout'");
    target.booklist_scroll = finder.castView((View) finder.findRequiredView(source, R.id.booklist_scroll, "field 'booklist_scroll'"), R.id.booklist_scroll, "field 'booklist_scroll'");
    target.booklist_head_root_layout = finder.castView((View) finder.findRequiredView(source, R.id.booklist_head_root_layout, "field 'booklist_head_root_layout'"), R.id.booklist_head_root_layout, "field 'booklist_head_root_layout'");
    target.booklist_toolbar_layout = finder.castView((View) finder.findRequiredView(source, R.id.booklist_toolbar_layout, "field 'booklist_toolbar_layout'"), R.id.booklist_toolbar_layout, "field 'booklist_toolbar_layout'");
    view = (View) finder.findRequiredView(source, R.id.collect_booklist_layout, "field 'collect_booklist_layout' and method 'Onclick'");
    target.collect_booklist_layout = finder.castView(view, R.id.collect_booklist_layout, "field 'collect_booklist_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.collect_booklist_icon = finder.castView((View) finder.findRequiredView(source, R.id.collect_booklist_icon, "field 'collect_booklist_icon'"), R.id.collect_booklist_icon, "field 'collect_booklist_icon'");
    target.collect_booklist_tv = finder.castView((View) finder.findRequiredView(source, R.id.collect_booklist_tv, "field 'collect_booklist_tv'"), R.id.collect_booklist_tv, "field 'collect_booklist_tv'");
    target.booklist_collection_num = finder.castView((View) finder.findRequiredView(source, R.id.booklist_collection_num, "field 'booklist_collection_num'"), R.id.booklist_collection_num, "field 'booklist_collection_num'");
    // Listener-only views with no field: findRequiredView still throws if the back, share or
    // add-book view is absent from the layout.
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
    view = (View) finder.findRequiredView(source, R.id.booklist_addbook_tv, "method 'Onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  /**
   * Nulls exactly the nineteen fields assigned in bind; the three listener-only views have no
   * field to clear.
   */
  @Override public void unbind(T target) {
    target.holder_empty_connect_fail_ll = null;
    target.holder_refresh_tv = null;
    target.toolbar_title_tv = null;
    target.booklist_name_tv = null;
    target.author_avatar_civ = null;
    target.author_name_tv = null;
    target.booklist_booknum_tv = null;
    target.booklist_cover = null;
    target.booklist_detail_bg = null;
    target.setting_iv = null;
    target.booklist_books = null;
    target.booklist_empty_layout = null;
    target.booklist_scroll = null;
    target.booklist_head_root_layout = null;
    target.booklist_toolbar_layout = null;
    target.collect_booklist_layout = null;
    target.collect_booklist_icon = null;
    target.collect_booklist_tv = null;
    target.booklist_collection_num = null;
  }
}
