/*
 * Connects Create_SJL_Activity's fields and click handling to the views of its inflated layout, as
 * a ButterKnife ViewBinder. bind looks up each view by id through the supplied Finder, casts it
 * where the field has a narrower type, and stores it on the target. Seven of the views get a
 * DebouncingOnClickListener that forwards every click to the single target.onClick, which then
 * switches on the view id. unbind undoes only the field assignments, so bind must run first and
 * unbind afterwards, and the listeners stay attached to the views.
 */
package com.selverio.galaxy.module.shiritori.create;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

/**
 * The type parameter lets one binder serve Create_SJL_Activity and any subclass, because every
 * field and onClick it touches is reached through T.
 */
public class Create_SJL_Activity$$ViewBinder<T extends Create_SJL_Activity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent from the layout,
        // so every id used here must exist in the inflated layout or bind stops at the first
        // missing one.
        view = finder.findRequiredView(source, R.id.send_content_et, "field 'send_content_et' and method 'onClick'");
        target.send_content_et = finder.castView(view, R.id.send_content_et, "field 'send_content_et'");
        // Each wrapper calls the same target.onClick with the clicked view, and the debouncing
        // base class suppresses rapid repeated clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // castView converts the found View to the field's declared type, here GridView, and
        // reports a failure with the given description if the view has another type.
        target.send_content_images_gv = finder.castView(finder.findRequiredView(source, R.id.send_content_images_gv, "field 'send_content_images_gv'"), R.id.send_content_images_gv, "field 'send_content_images_gv'");
        target.send_quote_fl = finder.castView(finder.findRequiredView(source, R.id.send_quote_fl, "field 'send_quote_fl'"), R.id.send_quote_fl, "field 'send_quote_fl'");
        view = finder.findRequiredView(source, R.id.send_add_emotion, "field 'send_add_emotion' and method 'onClick'");
        // The field is declared as a plain View, so the found view is stored without a cast.
        target.send_add_emotion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.send_add_keyboard, "field 'send_add_keyboard' and method 'onClick'");
        target.send_add_keyboard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // These views are stored only and get no listener here, so clicks on them reach no handler
        // from this binder.
        target.send_add_image = finder.findRequiredView(source, R.id.send_add_image, "field 'send_add_image'");
        target.send_add_user = finder.findRequiredView(source, R.id.send_add_user, "field 'send_add_user'");
        target.send_add_quote_book = finder.findRequiredView(source, R.id.send_add_quote_book, "field 'send_add_quote_book'");
        target.send_add_quote_booklist = finder.findRequiredView(source, R.id.send_add_quote_booklist, "field 'send_add_quote_booklist'");
        target.send_char_num_tv = finder.castView(finder.findRequiredView(source, R.id.send_char_num_tv, "field 'send_char_num_tv'"), R.id.send_char_num_tv, "field 'send_char_num_tv'");
        target.send_add_right_sp = finder.findRequiredView(source, R.id.send_add_right_sp, "field 'send_add_right_sp'");
        target.send_add_comment_cb = finder.castView(finder.findRequiredView(source, R.id.send_add_comment_cb, "field 'send_add_comment_cb'"), R.id.send_add_comment_cb, "field 'send_add_comment_cb'");
        target.send_bottom_emotion_fl = finder.findRequiredView(source, R.id.send_bottom_emotion_fl, "field 'send_bottom_emotion_fl'");
        view = finder.findRequiredView(source, R.id.sjl_title_tv, "field 'sjl_title_tv' and method 'onClick'");
        target.sjl_title_tv = finder.castView(view, R.id.sjl_title_tv, "field 'sjl_title_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.sjl_number_tv = finder.castView(finder.findRequiredView(source, R.id.sjl_number_tv, "field 'sjl_number_tv'"), R.id.sjl_number_tv, "field 'sjl_number_tv'");
        target.send_bottom_bars_v = finder.findRequiredView(source, R.id.send_bottom_bars_v, "field 'send_bottom_bars_v'");
        // Attaching a click listener also marks a view clickable, so the activity must recompute
        // the send button's enabled state after bind, as its initViews does.
        view = finder.findRequiredView(source, R.id.sjl_send_tv, "field 'sjl_send_tv' and method 'onClick'");
        target.sjl_send_tv = finder.castView(view, R.id.sjl_send_tv, "field 'sjl_send_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The close icon and the content container get a listener but no field, which is why
        // unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.sjl_close_iv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.send_content_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Sets each of the seventeen bound fields back to null; the click listeners remain on the
     * views and still hold the target.
     */
    @Override public void unbind(T target) {
        target.send_content_et = null;
        target.send_content_images_gv = null;
        target.send_quote_fl = null;
        target.send_add_emotion = null;
        target.send_add_keyboard = null;
        target.send_add_image = null;
        target.send_add_user = null;
        target.send_add_quote_book = null;
        target.send_add_quote_booklist = null;
        target.send_char_num_tv = null;
        target.send_add_right_sp = null;
        target.send_add_comment_cb = null;
        target.send_bottom_emotion_fl = null;
        target.sjl_title_tv = null;
        target.sjl_number_tv = null;
        target.send_bottom_bars_v = null;
        target.sjl_send_tv = null;
    }
}
