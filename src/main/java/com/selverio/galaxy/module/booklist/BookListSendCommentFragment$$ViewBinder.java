/*
 * Connects BookListSendCommentFragment's fields and its one onClick method to views in the
 * inflated layout. bind finds each required view by id and casts it into the matching field.
 * Clicks on the send text and the emotion icon go through debouncing listeners into onClick.
 * unbind clears the three fields so the fragment keeps no views afterwards.
 */
package com.selverio.galaxy.module.booklist;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class BookListSendCommentFragment$$ViewBinder<T extends BookListSendCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_et, "field 'content_et'");
    target.content_et = finder.castView(view, R.id.content_et, "field 'content_et'");
    view = finder.findRequiredView(source, R.id.emotion_fl, "field 'emotion_fl'");
    target.emotion_fl = finder.castView(view, R.id.emotion_fl, "field 'emotion_fl'");
    view = finder.findRequiredView(source, R.id.reply_send_btn_tv, "field 'mSendTxt' and method 'onClick'");
    target.mSendTxt = finder.castView(view, R.id.reply_send_btn_tv, "field 'mSendTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The emotion icon has no field, so it is looked up only to attach its listener, and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.reply_emotion_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.content_et = null;
    target.emotion_fl = null;
    target.mSendTxt = null;
  }
}
