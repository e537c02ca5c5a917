/*
 * Wires the fragment's annotated fields and click handler to the views of its inflated layout.
 * bind finds each id in source through the finder, casts the view to the field's declared widget
 * type and stores it on target. Three ids (toolbar_next_tv, bookcatalog_top_desc,
 * toolbar_close_iv) also get a click listener that forwards to target.onClick. unbind clears the
 * twelve fields that bind set, so the fields hold views only between the two calls.
 */
package com.selverio.galaxy.module.bookdetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CatalogFragment$$ViewBinder<T extends CatalogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If an id is not found in source, findRequiredView fails with the
   * quoted description, for example "field 'toolbarTitleTv'", in its message. castView fails the
   * same way when the view is not of the field's type. The one local view variable is reused, so
   * each listener goes on the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbarTitleTv'");
    target.toolbarTitleTv = (TextView) finder.castView(view, R.id.toolbar_title_tv, "field 'toolbarTitleTv'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbarNextTv' and method 'onClick'");
    target.toolbarNextTv = (TextView) finder.castView(view, R.id.toolbar_next_tv, "field 'toolbarNextTv'");
    // The debouncing wrapper ignores a click that arrives before its previous click has been
    // cleared. Otherwise it passes the clicked view to onClick, which branches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.catalog_lv, "field 'catalog_lv'");
    target.catalog_lv = (ListView) finder.castView(view, R.id.catalog_lv, "field 'catalog_lv'");
    view = (View) finder.findRequiredView(source, R.id.bookcatalog_top_rl, "field 'bookcatalog_top_rl'");
    target.bookcatalog_top_rl = (RelativeLayout) finder.castView(view, R.id.bookcatalog_top_rl, "field 'bookcatalog_top_rl'");
    view = (View) finder.findRequiredView(source, R.id.bookcatalog_top_covert, "field 'bookcatalog_top_covert'");
    target.bookcatalog_top_covert = (ImageView) finder.castView(view, R.id.bookcatalog_top_covert, "field 'bookcatalog_top_covert'");
    view = (View) finder.findRequiredView(source, R.id.bookcatalog_top_title, "field 'bookcatalog_top_title'");
    target.bookcatalog_top_title = (TextView) finder.castView(view, R.id.bookcatalog_top_title, "field 'bookcatalog_top_title'");
    view = (View) finder.findRequiredView(source, R.id.bookcatalog_top_avatar, "field 'bookcatalog_top_avatar'");
    target.bookcatalog_top_avatar = (CircleImageView) finder.castView(view, R.id.bookcatalog_top_avatar, "field 'bookcatalog_top_avatar'");
    view = (View) finder.findRequiredView(source, R.id.bookcatalog_top_nickname, "field 'bookcatalog_top_nickname'");
    target.bookcatalog_top_nickname = (TextView) finder.castView(view, R.id.bookcatalog_top_nickname, "field 'bookcatalog_top_nickname'");
    view = (View) finder.findRequiredView(source, R.id.bookcatalog_top_chapters, "field 'bookcatalog_top_chapters'");
    target.bookcatalog_top_chapters = (TextView) finder.castView(view, R.id.bookcatalog_top_chapters, "field 'bookcatalog_top_chapters'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_fl, "field 'mTopLayout'");
    target.mTopLayout = (FrameLayout) finder.castView(view, R.id.toolbar_fl, "field 'mTopLayout'");
    view = (View) finder.findRequiredView(source, R.id.bookcatalog_top_desc, "field 'mDesc' and method 'onClick'");
    target.mDesc = (TextView) finder.castView(view, R.id.bookcatalog_top_desc, "field 'mDesc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.calalog_list_view, "field 'mListViewFl'");
    target.mListViewFl = (FrameLayout) finder.castView(view, R.id.calalog_list_view, "field 'mListViewFl'");
    // The close icon has no field. It is looked up only to attach the listener, so unbind has
    // nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.toolbar_close_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each field that bind assigned, so the fragment keeps no references to its views. The
   * click listeners are left on the views, since nothing here removes them.
   */
  @Override public void unbind(T target) {
    target.toolbarTitleTv = null;
    target.toolbarNextTv = null;
    target.catalog_lv = null;
    target.bookcatalog_top_rl = null;
    target.bookcatalog_top_covert = null;
    target.bookcatalog_top_title = null;
    target.bookcatalog_top_avatar = null;
    target.bookcatalog_top_nickname = null;
    target.bookcatalog_top_chapters = null;
    target.mTopLayout = null;
    target.mDesc = null;
    target.mListViewFl = null;
  }
}
