/*
 * Binds the reply box's views into an AbstractSendReplyFragment and clears them again. bind looks
 * up the text field, the emotion container and the send button by id. Clicks on the send button
 * and on the emotion icon both go to target.onClick, which tells them apart by view id. unbind
 * nulls the three fields so the fragment no longer holds the views.
 */
package com.selverio.galaxy.module.bookdetail.comment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AbstractSendReplyFragment$$ViewBinder<T extends AbstractSendReplyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.content_et = finder.castView((View) finder.findRequiredView(source, R.id.content_et, "field 'content_et'"), R.id.content_et, "field 'content_et'");
    target.emotion_fl = finder.castView((View) finder.findRequiredView(source, R.id.emotion_fl, "field 'emotion_fl'"), R.id.emotion_fl, "field 'emotion_fl'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.reply_send_btn_tv, "field 'reply_send_btn_tv' and method 'onClick'");
    target.reply_send_btn_tv = finder.castView(view, R.id.reply_send_btn_tv, "field 'reply_send_btn_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The emotion icon gets only a click handler and no field, so unbind has nothing to clear for
    // it.
    view = (View) finder.findRequiredView(source, R.id.reply_emotion_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.content_et = null;
    target.emotion_fl = null;
    target.reply_send_btn_tv = null;
  }
}
