/*
 * Binds the reply fragment's input field, emotion panel and send button to its fields, and sends
 * clicks on the send button and the emotion icon to its onClick. unbind later clears the three
 * fields again.
 */
package com.ixleria.android.kooreader.galaxy.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class Reading_SendReplyFragment$$ViewBinder<T extends Reading_SendReplyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content_et, "field 'content_et'");
        target.content_et = finder.castView(view, R.id.content_et, "field 'content_et'");
        view = finder.findRequiredView(source, R.id.emotion_fl, "field 'emotion_fl'");
        target.emotion_fl = finder.castView(view, R.id.emotion_fl, "field 'emotion_fl'");
        // The send button is both the mSendTxt field and a click target, so the one lookup is cast
        // into the field and then given the listener.
        view = finder.findRequiredView(source, R.id.reply_send_btn_tv, "field 'mSendTxt' and method 'onClick'");
        target.mSendTxt = finder.castView(view, R.id.reply_send_btn_tv, "field 'mSendTxt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The emotion icon is looked up only to attach its listener; no field holds it, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.reply_emotion_iv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are nulled here; the click listeners set in bind stay on the
        // views.
        target.content_et = null;
        target.emotion_fl = null;
        target.mSendTxt = null;
    }

}
