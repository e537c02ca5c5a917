/*
 * Binds the views of Comment_SJL_Activity with ButterKnife and routes their clicks. bind looks up
 * each view id in source and stores it on a field of target, casting where the field is narrower
 * than View. For six ids it also attaches a DebouncingOnClickListener that forwards to
 * target.onClick, where the view id picks the action. unbind later clears the thirteen view fields
 * so the activity stops referencing those views.
 */
package com.selverio.galaxy.module.shiritori.create;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class Comment_SJL_Activity$$ViewBinder<T extends Comment_SJL_Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the layout. The description string is what
   * its error message names, so it lists both the field and the method that needed the view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every view that needs both a field and a click listener, so each listener goes on
    // the view looked up just before it.
    View view;
    view = finder.findRequiredView(source, R.id.send_content_et, "field 'send_content_et' and method 'onClick'");
    target.send_content_et = finder.castView(view, R.id.send_content_et, "field 'send_content_et'");
    // The debouncing listener turns itself off on a click and re-enables through a post to the
    // main thread, with that flag shared by all such listeners. Taps arriving before that post
    // runs never reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.send_quote_fl = finder.castView(finder.findRequiredView(source, R.id.send_quote_fl, "field 'send_quote_fl'"), R.id.send_quote_fl, "field 'send_quote_fl'");
    view = finder.findRequiredView(source, R.id.send_add_emotion, "field 'send_add_emotion' and method 'onClick'");
    // These fields are typed as plain View, so they need no castView check.
    target.send_add_emotion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.send_add_keyboard, "field 'send_add_keyboard' and method 'onClick'");
    target.send_add_keyboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.send_add_image = finder.findRequiredView(source, R.id.send_add_image, "field 'send_add_image'");
    target.send_add_user = finder.findRequiredView(source, R.id.send_add_user, "field 'send_add_user'");
    target.send_add_quote_book = finder.findRequiredView(source, R.id.send_add_quote_book, "field 'send_add_quote_book'");
    target.send_add_quote_booklist = finder.findRequiredView(source, R.id.send_add_quote_booklist, "field 'send_add_quote_booklist'");
    target.send_char_num_tv = finder.castView(finder.findRequiredView(source, R.id.send_char_num_tv, "field 'send_char_num_tv'"), R.id.send_char_num_tv, "field 'send_char_num_tv'");
    target.send_bottom_emotion_fl = finder.findRequiredView(source, R.id.send_bottom_emotion_fl, "field 'send_bottom_emotion_fl'");
    view = finder.findRequiredView(source, R.id.sjl_send_tv, "field 'sjl_send_tv' and method 'onClick'");
    target.sjl_send_tv = finder.castView(view, R.id.sjl_send_tv, "field 'sjl_send_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sjl_content = finder.castView(finder.findRequiredView(source, R.id.sjl_content, "field 'sjl_content'"), R.id.sjl_content, "field 'sjl_content'");
    target.sjl_top_title = finder.castView(finder.findRequiredView(source, R.id.sjl_top_title, "field 'sjl_top_title'"), R.id.sjl_top_title, "field 'sjl_top_title'");
    // sjl_close_iv and send_content_ll only get a listener. The activity keeps no field for them,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.sjl_close_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.send_content_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.send_content_et = null;
    target.send_quote_fl = null;
    target.send_add_emotion = null;
    target.send_add_keyboard = null;
    target.send_add_image = null;
    target.send_add_user = null;
    target.send_add_quote_book = null;
    target.send_add_quote_booklist = null;
    target.send_char_num_tv = null;
    target.send_bottom_emotion_fl = null;
    target.sjl_send_tv = null;
    target.sjl_content = null;
    target.sjl_top_title = null;
  }
}
