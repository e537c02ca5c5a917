/*
 * Connects BookCatalogFragment's fields to the views in its layout and routes three of those
 * views' clicks to the fragment's onClick. bind looks up each id in source with findRequiredView,
 * which fails with the quoted field description when the view is absent. It then casts the view to
 * the field's type with castView. unbind sets the same thirteen fields back to null, so the
 * fragment stops referring to views after its view is gone.
 */
package com.ixleria.android.kooreader.catalog;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

/**
 * T is bounded by BookCatalogFragment, so the generic binder can write the fragment's
 * package-visible fields directly.
 */
public class BookCatalogFragment$$ViewBinder<T extends BookCatalogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each description string such as "field 'catalog_lv'" only appears in the error raised
        // when the id is missing or the view has the wrong type.
        target.catalog_lv = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.catalog_lv, "field 'catalog_lv'"), R.id.catalog_lv, "field 'catalog_lv'");
        target.bookcatalog_top_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bookcatalog_top_title, "field 'bookcatalog_top_title'"), R.id.bookcatalog_top_title, "field 'bookcatalog_top_title'");
        target.bookcatalog_top_nickname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bookcatalog_top_nickname, "field 'bookcatalog_top_nickname'"), R.id.bookcatalog_top_nickname, "field 'bookcatalog_top_nickname'");
        target.mTopLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_Rl, "field 'mTopLayout'"), R.id.toolbar_Rl, "field 'mTopLayout'");
        target.mListViewFl = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.calalog_list_view, "field 'mListViewFl'"), R.id.calalog_list_view, "field 'mListViewFl'");
        // A reused local holds the views that need both a field assignment and a click listener,
        // so each is looked up only once.
        View view;
        view = (View) finder.findRequiredView(source, R.id.toolbar_next_img, "field 'toolbar_next_img' and method 'onClick'");
        target.toolbar_next_img = (ImageView) finder.castView(view, R.id.toolbar_next_img, "field 'toolbar_next_img'");
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap on the sort image does
        // not toggle the order twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All three listeners call the same onClick, which tells the views apart by their
                // id.
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.reader_setiing_view_details, "field 'reader_setiing_view_details' and method 'onClick'");
        target.reader_setiing_view_details = (Button) finder.castView(view, R.id.reader_setiing_view_details, "field 'reader_setiing_view_details'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Bound between the click views, but it is a plain field with no listener.
        target.toolbarTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reader_toolbar_title_tv, "field 'toolbarTitleTv'"), R.id.reader_toolbar_title_tv, "field 'toolbarTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.book_catalog_top_rl, "field 'book_catalog_top_rl' and method 'onClick'");
        target.book_catalog_top_rl = (RelativeLayout) finder.castView(view, R.id.book_catalog_top_rl, "field 'book_catalog_top_rl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.book_catalog_top_covert = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.book_catalog_top_covert, "field 'book_catalog_top_covert'"), R.id.book_catalog_top_covert, "field 'book_catalog_top_covert'");
        // The field's type is plain View, so the found view is stored without castView.
        target.book_catalog_line = (View) finder.findRequiredView(source, R.id.book_catalog_line, "field 'book_catalog_line'");
        target.book_catalog_line2 = (View) finder.findRequiredView(source, R.id.book_catalog_line2, "field 'book_catalog_line2'");
        target.reader_setting_title_text = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reader_setting_title_text, "field 'reader_setting_title_text'"), R.id.reader_setting_title_text, "field 'reader_setting_title_text'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners stay attached to the views, which are dropped
        // together with the fragment's view.
        target.catalog_lv = null;
        target.bookcatalog_top_title = null;
        target.bookcatalog_top_nickname = null;
        target.mTopLayout = null;
        target.mListViewFl = null;
        target.toolbar_next_img = null;
        target.reader_setiing_view_details = null;
        target.toolbarTitleTv = null;
        target.book_catalog_top_rl = null;
        target.book_catalog_top_covert = null;
        target.book_catalog_line = null;
        target.book_catalog_line2 = null;
        target.reader_setting_title_text = null;
    }
}
