/*
 * Connects a SendCommentDialogFragment to its inflated view. bind looks up seven views by id into
 * the fragment's fields and attaches debounced click listeners that forward to the fragment's
 * onClick: on the submit, content, keyboard and emotion views, and on the cancel view. The cancel
 * view gets a listener but is never stored in a field. unbind nulls the seven fields, so the
 * fragment keeps no view references after it.
 */
package com.selverio.galaxy.module.bookdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class SendCommentDialogFragment$$ViewBinder<T extends SendCommentDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view holds the most recently found view, so each setOnClickListener that directly
        // follows an assignment lands on the view just stored.
        View view;
        target.send_warring_tips = finder.castView(view = finder.findRequiredView(source, R.id.send_warring_tips, "field 'send_warring_tips'"), R.id.send_warring_tips, "field 'send_warring_tips'");
        target.send_submit = finder.castView(view = finder.findRequiredView(source, R.id.send_submit, "field 'send_submit' and method 'onClick'"), R.id.send_submit, "field 'send_submit'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so two taps landing together reach onClick once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        target.send_content_et = finder.castView(view = finder.findRequiredView(source, R.id.send_content_et, "field 'send_content_et' and method 'onClick'"), R.id.send_content_et, "field 'send_content_et'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        target.send_add_keyboard = finder.castView(view = finder.findRequiredView(source, R.id.send_add_keyboard, "field 'send_add_keyboard' and method 'onClick'"), R.id.send_add_keyboard, "field 'send_add_keyboard'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        target.send_add_emotion = finder.castView(view = finder.findRequiredView(source, R.id.send_add_emotion, "field 'send_add_emotion' and method 'onClick'"), R.id.send_add_emotion, "field 'send_add_emotion'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        // These two views are only stored; no click handling is attached to them here.
        target.send_add_comment_cb = finder.castView(view = finder.findRequiredView(source, R.id.send_add_comment_cb, "field 'send_add_comment_cb'"), R.id.send_add_comment_cb, "field 'send_add_comment_cb'");
        target.send_bottom_emotion_fl = finder.castView(view = finder.findRequiredView(source, R.id.send_bottom_emotion_fl, "field 'send_bottom_emotion_fl'"), R.id.send_bottom_emotion_fl, "field 'send_bottom_emotion_fl'");
        ((View) finder.findRequiredView(source, R.id.send_cancle, "method 'onClick'")).setOnClickListener(
            new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Listeners stay on their views; only the fragment's references are dropped.
     */
    @Override public void unbind(T target) {
        target.send_warring_tips = null;
        target.send_submit = null;
        target.send_content_et = null;
        target.send_add_keyboard = null;
        target.send_add_emotion = null;
        target.send_add_comment_cb = null;
        target.send_bottom_emotion_fl = null;
    }
}
