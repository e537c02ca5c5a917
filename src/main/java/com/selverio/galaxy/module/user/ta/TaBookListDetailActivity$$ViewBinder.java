/*
 * Connects every view field and click handler of TaBookListDetailActivity to the views found under
 * the given source. bind looks each id up as a required view, casts it to the field's type and
 * stores it on the target. It also sends clicks on six views through debouncing listeners to the
 * single target.Onclick method. unbind later sets the same twenty-one fields back to null. bind
 * has to run before any code reads these fields, because until then they are all null.
 */
package com.selverio.galaxy.module.user.ta;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.widget.MyScrollView;
import com.selverio.galaxy.widget.NestedListView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by the activity, so the binder can reach the package-visible fields and the Onclick
 * method declared there for the activity and any subclass of it.
 */
public class TaBookListDetailActivity$$ViewBinder<T extends TaBookListDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each setOnClickListener call attaches to the view
    // found just before it, so splitting or reordering a lookup pair would move a listener onto
    // the wrong view.
    View view;
    view = finder.findRequiredView(source, R.id.holder_connect_fail_ll, "field 'holder_empty_connect_fail_ll'");
    target.holder_empty_connect_fail_ll = finder.castView(view, R.id.holder_connect_fail_ll, "field 'holder_empty_connect_fail_ll'");
    view = finder.findRequiredView(source, R.id.holder_img_iv, "field 'holder_img_iv'");
    target.holder_img_iv = finder.castView(view, R.id.holder_img_iv, "field 'holder_img_iv'");
    view = finder.findRequiredView(source, R.id.holder_tip_tv, "field 'holder_tip_tv'");
    target.holder_tip_tv = finder.castView(view, R.id.holder_tip_tv, "field 'holder_tip_tv'");
    // The description names both a field and a method because this view is stored on the target
    // and also wired to Onclick.
    view = finder.findRequiredView(source, R.id.holder_refresh_tv, "field 'holder_refresh_tv' and method 'Onclick'");
    target.holder_refresh_tv = finder.castView(view, R.id.holder_refresh_tv, "field 'holder_refresh_tv'");
    // The debouncing listener turns rapid repeated taps into a single Onclick call, so a double
    // tap on refresh does not start two loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // All wired views share this one handler. Onclick tells them apart by view id, so the id
        // looked up above must match a case there.
        target.Onclick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.booklist_name_tv, "field 'booklist_name_tv'");
    target.booklist_name_tv = finder.castView(view, R.id.booklist_name_tv, "field 'booklist_name_tv'");
    // The layout id (booklist_author_avatar_civ) and the field name (author_avatar_civ) differ.
    // The cast uses the same id as the lookup.
    view = finder.findRequiredView(source, R.id.booklist_author_avatar_civ, "field 'author_avatar_civ'");
    target.author_avatar_civ = finder.castView(view, R.id.booklist_author_avatar_civ, "field 'author_avatar_civ'");
    view = finder.findRequiredView(source, R.id.booklist_author_name_tv, "field 'author_name_tv'");
    target.author_name_tv = finder.castView(view, R.id.booklist_author_name_tv, "field 'author_name_tv'");
    view = finder.findRequiredView(source, R.id.booklist_booknum_tv, "field 'booklist_booknum_tv'");
    target.booklist_booknum_tv = finder.castView(view, R.id.booklist_booknum_tv, "field 'booklist_booknum_tv'");
    view = finder.findRequiredView(source, R.id.booklist_cover, "field 'booklist_cover' and method 'Onclick'");
    target.booklist_cover = finder.castView(view, R.id.booklist_cover, "field 'booklist_cover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.Onclick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.booklist_detail_bg, "field 'booklist_detail_bg'");
    target.booklist_detail_bg = finder.castView(view, R.id.booklist_detail_bg, "field 'booklist_detail_bg'");
    // The setting icon is found by its toolbar id and stored as setting_iv, and it is also wired
    // to Onclick.
    view = finder.findRequiredView(source, R.id.toolbar_setting_iv, "field 'setting_iv' and method 'Onclick'");
    target.setting_iv = finder.castView(view, R.id.toolbar_setting_iv, "field 'setting_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.Onclick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.booklist_books, "field 'booklist_books'");
    target.booklist_books = finder.castView(view, R.id.booklist_books, "field 'booklist_books'");
    view = finder.findRequiredView(source, R.id.booklist_empty_layout, "field 'booklist_empty_layout'");
    target.booklist_empty_layout = finder.castView(view, R.id.booklist_empty_layout, "field 'booklist_empty_layout'");
    view = finder.findRequiredView(source, R.id.booklist_scroll, "field 'booklist_scroll'");
    target.booklist_scroll = finder.castView(view, R.id.booklist_scroll, "field 'booklist_scroll'");
    view = finder.findRequiredView(source, R.id.booklist_head_root_layout, "field 'booklist_head_root_layout'");
    target.booklist_head_root_layout = finder.castView(view, R.id.booklist_head_root_layout, "field 'booklist_head_root_layout'");
    view = finder.findRequiredView(source, R.id.booklist_toolbar_layout, "field 'booklist_toolbar_layout'");
    target.booklist_toolbar_layout = finder.castView(view, R.id.booklist_toolbar_layout, "field 'booklist_toolbar_layout'");
    // The whole collect row is the tap target. The icon and label bound next are only updated to
    // show its state.
    view = finder.findRequiredView(source, R.id.collect_booklist_layout, "field 'collect_booklist_layout' and method 'Onclick'");
    target.collect_booklist_layout = finder.castView(view, R.id.collect_booklist_layout, "field 'collect_booklist_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.Onclick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.collect_booklist_icon, "field 'collect_booklist_icon'");
    target.collect_booklist_icon = finder.castView(view, R.id.collect_booklist_icon, "field 'collect_booklist_icon'");
    view = finder.findRequiredView(source, R.id.collect_booklist_tv, "field 'collect_booklist_tv'");
    target.collect_booklist_tv = finder.castView(view, R.id.collect_booklist_tv, "field 'collect_booklist_tv'");
    view = finder.findRequiredView(source, R.id.booklist_collection_num, "field 'booklist_collection_num'");
    target.booklist_collection_num = finder.castView(view, R.id.booklist_collection_num, "field 'booklist_collection_num'");
    // The back and share buttons get a listener but no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'Onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.Onclick(view);
      }
    });
    // Share is the last wired view. Its listener, like the others, holds a reference to the target
    // for as long as the view keeps it.
    view = finder.findRequiredView(source, R.id.toolbar_share_iv, "method 'Onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.Onclick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.holder_empty_connect_fail_ll = null;
    target.holder_img_iv = null;
    target.holder_tip_tv = null;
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
