/*
 * Connects Chat_SendMsgFragment to its view. bind casts the input field and the emotion panel
 * container into the fragment's fields and routes clicks on the emotion and image buttons to its
 * onClick through debouncing listeners. The fragment calls bind once its view exists and unbind
 * when the view is destroyed.
 */
package com.selverio.galaxy.module.friend.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class Chat_SendMsgFragment$$ViewBinder<T extends com.selverio.galaxy.module.friend.chat.Chat_SendMsgFragment> implements ButterKnife.ViewBinder<T> {
    public Chat_SendMsgFragment$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.content_et = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.content_et, "field \'content_et\'"), R.id.content_et, "field \'content_et\'");
        target.emotion_fl = (FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.emotion_fl, "field \'emotion_fl\'"), R.id.emotion_fl, "field \'emotion_fl\'");
        ((View)finder.findRequiredView(source, R.id.reply_emotion_iv, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View)finder.findRequiredView(source, R.id.reply_image_iv, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the two view fields are cleared; the click listeners remain on the views.
     */
    @Override
    public void unbind(T target) {
        target.content_et = null;
        target.emotion_fl = null;
    }
}
