/*
 * Posts either a book comment or a topic reply, depending on the commentType carried in the
 * launching intent. onCreate first lets the base class build the screen, then adjusts the buttons
 * for the type. doSend validates the text and sends one or two API requests. When the main request
 * succeeds, the shared subscriber clears the text, posts an EventBus event chosen by type and
 * closes the activity.
 */
package com.selverio.galaxy.module.posts.send;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.account.NicknameEvent;
import com.selverio.galaxy.event.account.EmptyLoginEvent;
import com.selverio.galaxy.event.social.SocialEmptyMsg;
import com.selverio.galaxy.http.api2.BookApi;
import com.selverio.galaxy.http.api2.TopicApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.posts.send.entity.CommentArg;

import org.greenrobot.eventbus.EventBus;

/**
 * 回复评论
 */
public class SendCommentActivity extends AbstractSendActivity {

    /**
     * Read from the "key_send_comment" extra once super.onCreate has bound the views. doSend uses
     * its commentType and commentId for every request.
     */
    private CommentArg commentArg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        commentArg = (CommentArg) getIntent().getSerializableExtra("key_send_comment");
        // Both branches show the spacer and the checkbox. Type 0 hides the user button and sets a
        // hint. Type 1 shows the user button and turns on "@" detection through listenForAt. Any
        // other type keeps the base COMMENT layout.
        switch (commentArg.commentType) {
            case 0:
                send_add_user.setVisibility(View.GONE);
                send_add_right_sp.setVisibility(View.VISIBLE);
                send_add_comment_cb.setVisibility(View.VISIBLE);
                send_add_comment_cb.setText("转发到动态");
                send_content_et.setHint(getResources().getString(R.string.send_comment_tips));
                break;
            case 1:
                send_add_user.setVisibility(View.VISIBLE);
                send_add_right_sp.setVisibility(View.VISIBLE);
                send_add_comment_cb.setVisibility(View.VISIBLE);
                send_add_comment_cb.setText("同时转发");
                listenForAt();
                break;
        }
    }

    @Override
    public int getSendType() {
        return SendType.COMMENT;
    }

    @Override
    public void doSend() {
        // 发布评论
        content = send_content_et.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(activity,"还没有输入内容哦");
        } else {
            // One subscriber, used for the request that closes the screen. On success it clears
            // the text, posts the event for the comment type and finishes.
            ActivitySubscriber<JsonNull> subscriber = new ActivitySubscriber<JsonNull>(activity) {
                @Override
                public void onNext(JsonNull result) {
                    ToastUtils.showToast(SendCommentActivity.this.activity, "发送成功");
                    send_content_et.setText("");
                    switch (commentArg.commentType) {
                        case 0:
                            EventBus.getDefault().post(new SocialEmptyMsg());
                            break;
                        case 1:
                            EventBus.getDefault().post(new NicknameEvent(commentArg.commentId));
                            break;
                    }
                    SendCommentActivity.this.finish();
                }
            };

            switch (commentArg.commentType) {
                case 0:
                    // With the checkbox ticked, type 0 also creates a topic with its own
                    // subscriber, independent of addComment. Only addComment's success closes the
                    // screen. The extra topic only posts an event on success, and its errors are
                    // ignored.
                    if (send_add_comment_cb.isChecked()) {
                        // 同时转发
                        TopicApi.createTopic(SendNewTopicActivity.QuoteType.BOOK, commentArg.commentId, content, imagePaths, 0, new ApiSubscriber<JsonNull>() {
                            @Override
                            public void onNext(JsonNull result) {
                                EventBus.getDefault().post(new EmptyLoginEvent());
                            }

                            @Override
                            public void showError(String error) {

                            }
                        });
                    }
                    BookApi.addComment(commentArg.commentId, content, subscriber);
                    break;
                case 1:
                    // For type 1 the checkbox picks exactly one request, a new quoting topic or a
                    // plain reply. Either one uses the closing subscriber.
                    if (send_add_comment_cb.isChecked()) {
                        TopicApi.createTopic(SendNewTopicActivity.QuoteType.TOPIC, commentArg.commentId, content, null, 1, subscriber);
                    } else {
                        TopicApi.replyTopic(commentArg.commentId, content, subscriber);
                    }
                    break;
            }
        }
    }

    @Override
    public int getMaxLength() {
        // The limit feeds the base class's input filter, its counter and the check in
        // submitContent.
        return 200;
    }
}
