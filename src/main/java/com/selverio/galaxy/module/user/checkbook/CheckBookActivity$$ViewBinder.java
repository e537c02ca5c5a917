/*
 * Binds CheckBookActivity's toolbar title and next view, the four views of its empty-state
 * placeholder, and the review web view to fields. It also routes taps on six views to the
 * activity's click method through debouncing listeners that drop rapid repeat taps. The next view
 * is the only one that is both stored and listened to. Back and the four review buttons get
 * listeners but no fields, and the activity tells them apart by view id. Each lookup is required,
 * so the layout must hold every id here. unbind nulls the seven stored fields and leaves the
 * listeners on their views.
 */
package com.selverio.galaxy.module.user.checkbook;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class CheckBookActivity$$ViewBinder<T extends CheckBookActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'"), R.id.toolbar_title_tv, "field 'mTitle'");
        // The single lookup is reused for the cast and the listener, so the next view is found
        // once.
        view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'mNext' and method 'click'");
        target.mNext = finder.castView(view, R.id.toolbar_next_tv, "field 'mNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {target.click(p0);
            }
        });
        // The four placeholder views bound next are styled and hidden by initViews and shown when
        // a fetch fails.
        target.holder_empty_connect_fail_ll = finder.castView(finder.findRequiredView(source, R.id.holder_empty_connect_fail_ll, "field 'holder_empty_connect_fail_ll'"), R.id.holder_empty_connect_fail_ll, "field 'holder_empty_connect_fail_ll'");
        target.holder_img_iv = finder.castView(finder.findRequiredView(source, R.id.holder_img_iv, "field 'holder_img_iv'"), R.id.holder_img_iv, "field 'holder_img_iv'");
        target.holder_tip_tv = finder.castView(finder.findRequiredView(source, R.id.holder_tip_tv, "field 'holder_tip_tv'"), R.id.holder_tip_tv, "field 'holder_tip_tv'");
        target.holder_refresh_tv = finder.castView(finder.findRequiredView(source, R.id.holder_refresh_tv, "field 'holder_refresh_tv'"), R.id.holder_refresh_tv, "field 'holder_refresh_tv'");
        // This web view shows the review page of each fetched book.
        target.check_book_web = finder.castView(finder.findRequiredView(source, R.id.check_book_web, "field 'check_book_web'"), R.id.check_book_web, "field 'check_book_web'");
        view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {target.click(p0);
            }
        });
        // The four review button ids are used exactly as they are spelled in the resources;
        // renaming them means changing the layout, this binder and the activity's click annotation
        // together.
        view = finder.findRequiredView(source, R.id.chrck_book_report, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.chrck_book_error_category, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.chrck_book_normal, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.chrck_book_inanition, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {target.click(p0);
            }
        });
    }

    /**
     * Only fields are cleared; the listeners set in bind stay attached to their views.
     */
    @Override public void unbind(T target) {
        target.mTitle = null;
        target.mNext = null;
        target.holder_empty_connect_fail_ll = null;
        target.holder_img_iv = null;
        target.holder_tip_tv = null;
        target.holder_refresh_tv = null;
        target.check_book_web = null;
    }
}
