/*
 * Adds a nested list of replies and tap targets that open the comment detail screen. bindData runs
 * the base binding and, for a CommentJson, bindComment. bindComment binds the base fields again,
 * then sets the content line limit, the reply block and the visibility of the counts. The nested
 * reply adapter is created once per CommentJson and stored on it. The position given to the
 * constructor, not the bind position, is passed to the detail screen and decides whether the like
 * and reply counts show.
 */
package com.selverio.galaxy.module.bookdetail.comment.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.BookApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.book.BaseCommentJson;
import com.selverio.galaxy.http.json.book.CommentJson;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

public class ReplyCommentAdapter extends CommentAdapter {
    /**
     * Position handed to the comment detail screen; -1 hides the reply and like counts.
     */
    protected int position;

    public ReplyCommentAdapter(ViewGroup parent, int position) {
        super(parent);
        this.position = position;
    }

    @Override
    public void bindData(BaseCommentJson comment, int position) {
        super.bindData(comment, position);
        if (comment instanceof CommentJson) {
            bindComment((CommentJson) comment, position);
        }
    }

    /**
     * Calls CommentAdapter.bindData itself, so a direct call still yields a fully bound row.
     */
    public void bindComment(final CommentJson comment, final int position) {
        super.bindData(comment, position);
        // Plain comments are clipped to three lines with a trailing ellipsis, while reward
        // comments have no line limit. Both branches set the limit, so a reused view never keeps
        // the other case's setting.
        if (!UiUtils.hasRewardTag(comment.Content)) {
            TextView content = (TextView) findView(R.id.cm_type_text_tv);
            content.setMaxLines(3);//评论Item动态设定内容行数
            content.setEllipsize(TextUtils.TruncateAt.END);
        }else{
            TextView content = (TextView) findView(R.id.cm_type_text_tv);
            content.setMaxLines(Integer.MAX_VALUE);
            content.setEllipsize(TextUtils.TruncateAt.END);
        }
        //回复的信息
        if (comment.NumReplies > 0) {
            // The more-replies label shows only above two replies and carries the count beyond
            // two, e.g. NumReplies 5 gives 3.
            setVisible(R.id.cm_replay_ll, true)
                    .setVisible(R.id.cm_reply_more_tv, comment.NumReplies > 2)
                    .setFormattedText(R.id.cm_reply_more_tv, R.string.comment_reply_more_format, comment.NumReplies - 2);
            // Tapping the reply block opens the detail screen for this comment.
            setCommentDetailAction(R.id.cm_replay_ll, comment.Id, this.position);
            //内部嵌套的adapter
            if (comment.replyAdapter == null) {
                comment.replyAdapter = new CommonAdapter<CommentJson.ReplyBean>(context, R.layout.item_comment_nested_replay_item, comment.ReplyList) {
                    @Override
                    protected void convert(final ViewHolder helper, final CommentJson.ReplyBean bean, int pos) {
                        helper.setText(R.id.cm_reply_name_tv, bean.NickName)
                                .setVisible(R.id.cm_reply_author_tag_iv, UiUtils.isTrue(bean.IsAuthor))
                                .setImageResource(R.id.cm_reply_level_iv, UiUtils.getLevelIconRes(bean.Level))
                                .setText(R.id.cm_reply_like_num_tv, "" + bean.NumUp);
                        helper.getView(R.id.cm_reply_like_num_tv).setSelected(UiUtils.isTrue(bean.IsVoted));
                        BitmapUtils.displayAvatar(((ImageView) helper.getView(R.id.cm_reply_avatar_civ)), bean.Avatar);
                        ((TextView) helper.getView(R.id.cm_reply_content_tv)).setText(
                                EmotionManager.getInstance().spanClickableEmotions((Activity) context, bean.Content)
                        );
                        // Same toggle as the parent like button: IsVoted 0 sends a like, anything
                        // else an unlike. Only a successful response changes the bean and this
                        // reply row's count and selection.
                        helper.setOnClickListener(R.id.cm_reply_like_num_tv,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (bean.IsVoted == 0) {
                                            BookApi.likeComment(bean.Id, new ActivitySubscriber<JsonNull>((Activity) context) {

                                                @Override
                                                public void onNext(JsonNull o) {
                                                    bean.IsVoted = 1;
                                                    bean.NumUp++;
                                                    helper.setText(R.id.cm_reply_like_num_tv, "" + bean.NumUp);
                                                    helper.getView(R.id.cm_reply_like_num_tv).setSelected(UiUtils.isTrue(bean.IsVoted));
                                                }
                                            });
                                        } else {
                                            BookApi.unlikeComment(bean.Id, new ActivitySubscriber<JsonNull>((Activity) context) {

                                                @Override
                                                public void onNext(JsonNull o) {
                                                    bean.IsVoted = 0;
                                                    bean.NumUp--;
                                                    helper.setText(R.id.cm_reply_like_num_tv, "" + bean.NumUp);
                                                    helper.getView(R.id.cm_reply_like_num_tv).setSelected(UiUtils.isTrue(bean.IsVoted));
                                                }
                                            });
                                        }
                                    }
                                }
                        );
                        // Tapping any reply row opens the parent comment's detail, not a view of
                        // the reply itself.
                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                IntentRouter.openCommentDetail(context, comment.Id, ReplyCommentAdapter.this.position);
                            }
                        });
                        helper.setOnClickListener(R.id.cm_reply_avatar_civ, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentRouter.openTaCenterById(context, bean.UserId);
                            }
                        });
                    }
                };
            }
            ((ListView) findView(R.id.cm_reply_nlv)).setAdapter(comment.replyAdapter);
        } else {
            setVisible(R.id.cm_replay_ll, false);
        }
        // The whole row also opens the detail screen for this comment.
        setCommentDetailClick(rootView, comment.Id, this.position);
        //控制转发点赞显示与隐藏
        setVisible(R.id.cm_reply_num_tv, this.position != -1)
                .setVisible(R.id.cm_like_num_tv, this.position == -1 ? false : true);
    }

}
