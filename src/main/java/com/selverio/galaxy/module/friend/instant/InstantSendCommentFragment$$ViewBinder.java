/*
 * Binds InstantSendCommentFragment's views for ButterKnife. bind looks up each required view in
 * source, stores the text box, emotion panel and send button in the target's fields, and routes
 * clicks on the send button and emotion icon to target.onClick through debouncing listeners.
 * unbind clears the fields.
 */
package com.selverio.galaxy.module.friend.instant;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class InstantSendCommentFragment$$ViewBinder<T extends InstantSendCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.content_et = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.content_et, "field 'content_et'"), R.id.content_et, "field 'content_et'");
    target.emotion_fl = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.emotion_fl, "field 'emotion_fl'"), R.id.emotion_fl, "field 'emotion_fl'");
    View view;
    // One lookup serves both the mSendTxt field and the click listener, so the same view gets
    // both.
    view = (View) finder.findRequiredView(source, R.id.reply_send_btn_tv, "field 'mSendTxt' and method 'onClick'");
    target.mSendTxt = (TextView) finder.castView(view, R.id.reply_send_btn_tv, "field 'mSendTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The emotion icon is only given a listener; no field holds it.
    view = (View) finder.findRequiredView(source, R.id.reply_emotion_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on their views.
    target.content_et = null;
    target.emotion_fl = null;
    target.mSendTxt = null;
  }
}
