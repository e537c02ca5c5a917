/*
 * Wires the send screen's layout views into AbstractSendActivity's fields and routes their taps to
 * its single onClick(View) method. bind() runs once per activity, from ButterKnife.bind(this) in
 * onCreate, after setContentView has inflated the layout. It fills seventeen fields and attaches
 * ten click listeners. unbind() clears the same seventeen fields, so the activity stops holding
 * those views. The listeners stay attached to the views.
 */
package com.selverio.galaxy.module.posts.send;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

/**
 * Implements ButterKnife's ViewBinder for AbstractSendActivity or any subclass, so the send
 * screens share one binding routine.
 */
public class AbstractSendActivity$$ViewBinder<T extends AbstractSendActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup. Each view is fetched, optionally cast to the
        // field's declared type, and then stored.
        View view;
        // findRequiredView fails with the given description when the id is missing from the
        // inflated layout. A layout change that drops any of these ids breaks every screen built
        // on AbstractSendActivity.
        view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
        target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
        view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv' and method 'onClick'");
        target.toolbar_next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
        // Every listener forwards to target.onClick, which tells the views apart by id.
        // ButterKnife's debouncing listener drops a second tap that arrives before the main thread
        // has run again, so a quick double tap on send goes through only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.send_content_ll, "field 'send_content_ll' and method 'onClick'");
        target.send_content_ll = finder.castView(view, R.id.send_content_ll, "field 'send_content_ll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.send_content_et, "field 'send_content_et' and method 'onClick'");
        target.send_content_et = finder.castView(view, R.id.send_content_et, "field 'send_content_et'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views stored as GridView, FrameLayout, TextView, EditText or CheckBox go through
        // castView. A layout element of a different class fails here rather than later at use.
        view = finder.findRequiredView(source, R.id.send_content_images_gv, "field 'send_content_images_gv'");
        target.send_content_images_gv = finder.castView(view, R.id.send_content_images_gv, "field 'send_content_images_gv'");
        view = finder.findRequiredView(source, R.id.send_quote_fl, "field 'send_quote_fl'");
        target.send_quote_fl = finder.castView(view, R.id.send_quote_fl, "field 'send_quote_fl'");
        view = finder.findRequiredView(source, R.id.send_bottom_bars_v, "field 'send_bottom_bars_v'");
        // Fields declared as plain View need no cast and take the found view directly.
        target.send_bottom_bars_v = view;
        view = finder.findRequiredView(source, R.id.send_add_emotion, "field 'send_add_emotion' and method 'onClick'");
        target.send_add_emotion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.send_add_keyboard, "field 'send_add_keyboard' and method 'onClick'");
        target.send_add_keyboard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.send_add_image, "field 'send_add_image' and method 'onClick'");
        target.send_add_image = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.send_add_user, "field 'send_add_user' and method 'onClick'");
        target.send_add_user = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.send_add_quote_book, "field 'send_add_quote_book' and method 'onClick'");
        target.send_add_quote_book = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.send_add_quote_booklist, "field 'send_add_quote_booklist' and method 'onClick'");
        target.send_add_quote_booklist = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.send_char_num_tv, "field 'send_char_num_tv'");
        target.send_char_num_tv = finder.castView(view, R.id.send_char_num_tv, "field 'send_char_num_tv'");
        view = finder.findRequiredView(source, R.id.send_add_right_sp, "field 'send_add_right_sp'");
        target.send_add_right_sp = view;
        view = finder.findRequiredView(source, R.id.send_add_comment_cb, "field 'send_add_comment_cb'");
        target.send_add_comment_cb = finder.castView(view, R.id.send_add_comment_cb, "field 'send_add_comment_cb'");
        view = finder.findRequiredView(source, R.id.send_bottom_emotion_fl, "field 'send_bottom_emotion_fl'");
        target.send_bottom_emotion_fl = view;
        // The close icon gets a click handler but no field, because AbstractSendActivity never
        // refers to it except by id inside onClick.
        view = finder.findRequiredView(source, R.id.toolbar_close_iv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls each bound field in the same order they were bound. Any use of these fields after
        // unbind fails with a NullPointerException.
        target.toolbar_title_tv = null;
        target.toolbar_next_tv = null;
        target.send_content_ll = null;
        target.send_content_et = null;
        target.send_content_images_gv = null;
        target.send_quote_fl = null;
        target.send_bottom_bars_v = null;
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
    }
}
