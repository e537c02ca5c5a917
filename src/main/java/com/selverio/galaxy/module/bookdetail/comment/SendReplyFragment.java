/*
 * Sends a reply to a single comment, which is either a book comment or a chapter comment, using
 * the input field and emotion panel of AbstractSendReplyFragment. The chosen newInstance sets
 * commentType, and onCreate reads it back along with the ids. setupListeners and sendReply then
 * branch on whether the type is TYPE_CHAPTER. On success the input is cleared, a SocialNoOpMsg is
 * posted on the default EventBus and the emotion panel is hidden.
 */
package com.selverio.galaxy.module.bookdetail.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.social.SocialNoOpMsg;
import com.selverio.galaxy.http.api2.BookApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;

import org.greenrobot.eventbus.EventBus;

public class SendReplyFragment extends AbstractSendReplyFragment implements View.OnLayoutChangeListener {
    private static final String CHAPTER_ID_KEY = "arg_chapterid";
    private static final String PID_KEY = "arg_pid";

    public static SendReplyFragment newInstance(String bookId, String commentId, String username) {
        Bundle b = new Bundle();
        b.putString("key_book_id", bookId);
        b.putString("key_comment_id", commentId);
        b.putString("key_username", username);
        // TYPE_FIRST - 1 gives 0. That differs from TYPE_CHAPTER's -1, so every check below takes
        // the book comment path for this form.
        b.putInt("KEY_COMMENT_TYPE", CommentListFragment.CommentType.TYPE_FIRST - 1);
        SendReplyFragment f = new SendReplyFragment();
        f.setArguments(b);
        return f;
    }

    /**
     * This form also stores chapterId and pid, which onCreate reads only when the type is
     * TYPE_CHAPTER.
     */
    public static SendReplyFragment newInstance(String bookId, String commentId, String username, String chapterId, String pid) {
        Bundle b = new Bundle();
        b.putString("key_book_id", bookId);
        b.putString("key_comment_id", commentId);
        b.putString("key_username", username);
        b.putInt("KEY_COMMENT_TYPE", CommentListFragment.CommentType.TYPE_CHAPTER);
        b.putString(CHAPTER_ID_KEY, chapterId);
        b.putString(PID_KEY, pid);
        SendReplyFragment f = new SendReplyFragment();
        f.setArguments(b);
        return f;
    }

    private String bookId, commentId, username, chapterId, pid;
    private int commentType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getString("key_book_id");
            commentId = getArguments().getString("key_comment_id");
            username = getArguments().getString("key_username");
            commentType = getArguments().getInt("KEY_COMMENT_TYPE");
            if (commentType == CommentListFragment.CommentType.TYPE_CHAPTER) {
                chapterId = getArguments().getString(CHAPTER_ID_KEY);
                pid = getArguments().getString(PID_KEY);
            }
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Book comment replies get a hint built from the format string and the replied user's
        // name. Chapter replies leave the hint as it is.
        if (commentType != CommentListFragment.CommentType.TYPE_CHAPTER) {
            content_et.setHint(getResources().getString(R.string.reply_string_format, username));
        }
    }

    @Override
    public void sendReply(String content) {
        // Only onNext is overridden here, so errors keep whatever handling ActivitySubscriber
        // gives them.
        ActivitySubscriber apiSubscriber = new ActivitySubscriber(getActivity()) {
            @Override
            public void onNext(Object o) {
                handleSuccess((JsonNull) o);
            }

            public void handleSuccess(JsonNull jsonNull) {
                ToastUtils.showToast(SendReplyFragment.this.getActivity(), "发送成功");
                // Clearing the input after success means the sent text is not left in the box to
                // be sent again.
                content_et.setText("");
                EventBus.getDefault().post(new SocialNoOpMsg());
                hideEmotionPanel();
            }
        };
        // Chapter replies send the chapter id and pid along with the book and comment ids. Book
        // replies send only the book id, comment id and content.
        if (commentType == CommentListFragment.CommentType.TYPE_CHAPTER) {
            BookApi.replyChapterComment(bookId, chapterId, pid, commentId, content, apiSubscriber);
        } else {
            BookApi.replyComment(bookId, commentId, content, apiSubscriber);
        }
    }
}
