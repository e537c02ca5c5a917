/*
 * Sends a reply to one floor of a story, as a fragment built on AbstractSendReplyFragment, which
 * supplies content_et, hideEmotionPanel and setupListeners. newInstance stores the two IDs in the
 * arguments, onCreate reads them back, and sendReply posts the text through StoryApi.addSolitaire.
 * On success the input is cleared, an EmptyMarkerEvent goes out on the default EventBus and the
 * emotion panel is hidden.
 */
package com.selverio.galaxy.module.shiritori.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.event.story.marker.EmptyMarkerEvent;
import com.selverio.galaxy.http.api2.StoryApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.shiritori.StoryResultJson;
import com.selverio.galaxy.module.bookdetail.comment.AbstractSendReplyFragment;

import org.greenrobot.eventbus.EventBus;

public class StoryCommentReplyFragment extends AbstractSendReplyFragment implements View.OnLayoutChangeListener {

    private String shiritoriId;
    private String floorId;

    @Override
    public void sendReply(String content) {

        // The fourth argument 1 is the same value Comment_SJL_Activity sends in comment mode (its
        // mIsComment), rather than the 0 it uses for a chain entry.
        StoryApi.addSolitaire(shiritoriId, floorId, content, 1, new ActivitySubscriber(getActivity()) {
            @Override
            public void onNext(Object o) {
                // The cast expects the subscriber to deliver a StoryResultJson; any other type
                // throws ClassCastException.
                onSendSuccess((StoryResultJson) o);
            }

            // 发布回复
            public void onSendSuccess(StoryResultJson json) {
                ToastUtils.showToast(getActivity(), "发送成功");
                content_et.setText("");
                EventBus.getDefault().post(new EmptyMarkerEvent());
                hideEmotionPanel();
            }

        });
    }

    public static StoryCommentReplyFragment newInstance(String shiritoriId, String floorId) {
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads back.
        args.putString("key_shiritori_id", shiritoriId);
        args.putString("key_floor_id", floorId);
        StoryCommentReplyFragment fragment = new StoryCommentReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both IDs stay null and are passed to addSolitaire as null.
        if (getArguments() != null) {
            shiritoriId = getArguments().getString("key_shiritori_id");
            floorId = getArguments().getString("key_floor_id");
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // The hint is set here rather than in onCreate, after the parent's setupListeners has run.
        content_et.setHint("写评论");
    }

}
