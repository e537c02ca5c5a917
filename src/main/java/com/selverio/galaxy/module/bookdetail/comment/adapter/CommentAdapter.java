/*
 * Binds one comment row: avatar, VIP, sex and level badges, name, like and reply counts, time and
 * floor, and the body text. It then links the avatar to the user's profile and makes the like
 * count toggle between like and unlike. UiUtils.hasRewardTag decides how the body shows: either
 * parsed reward tags plus the reward note, or the plain content with clickable emotions. A
 * successful like or unlike changes the bound BaseCommentJson itself, so later binds of the same
 * object show the new count and state.
 */
package com.selverio.galaxy.module.bookdetail.comment.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.BookApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.book.BaseCommentJson;

/**
 * Row holder for a single BaseCommentJson; the casts to Activity below need the holder's context
 * to be an Activity.
 */
public class CommentAdapter extends BaseViewHolder<BaseCommentJson> {
    public CommentAdapter(ViewGroup viewGroup) {
        // Uses the standard comment item layout; a layout given to the other constructor must
        // contain every view id that bindData sets.
        this(viewGroup, R.layout.item_comment_list_item);
    }

    public CommentAdapter(ViewGroup viewGroup, @LayoutRes int resId) {
        super(viewGroup, resId);
    }

    @Override
    public void bindData(final BaseCommentJson comment, final int position) {
        loadAvatar(R.id.cm_user_avatar_civ, comment.Avatar)
                .setImageRes(R.id.cm_vip_tag_iv, UiUtils.getVipSmallIconRes(comment.IsVip))
                .setText(R.id.cm_user_name_tv, comment.NickName)
                .setTextColorRes(R.id.cm_user_name_tv, UiUtils.getSexColorRes(comment.Sex))
                .setImageRes(R.id.cm_user_sex_iv, UiUtils.getSexIconRes(comment.Sex))
                .setImageRes(R.id.cm_user_level_iv, UiUtils.getLevelIconRes(comment.Level))
                .setText(R.id.cm_like_num_tv, "" + comment.NumUp)
                .setSelected(R.id.cm_like_num_tv, UiUtils.isTrue(comment.IsVoted))
                .setText(R.id.cm_reply_num_tv, "" + comment.NumReplies)
                .setFormattedText(R.id.cm_time_floor_tv, R.string.comment_time_floor_more_format, comment.CreateTime, comment.FloorNo
                );
        // Both branches set the visibility of the reward view and the text view, so the row never
        // keeps what an earlier bind left.
        if (UiUtils.hasRewardTag(comment.Content)) {
            /** 动态插入文本 */
            setText(R.id.cm_type_reward_tv, UiUtils.parseRewardTags((Activity) context, comment.Content))
                    .setVisible(R.id.cm_type_reward_tv, true)
                    .setText(R.id.cm_type_text_tv, EmotionManager.getInstance().spanClickableEmotions((Activity) context, comment.RewardNote))
                    .setVisible(R.id.cm_type_text_tv, !TextUtils.isEmpty(comment.RewardNote));
        } else {
            setVisible(R.id.cm_type_reward_tv, false)
                    .setText(R.id.cm_type_text_tv, EmotionManager.getInstance().spanClickableEmotions((Activity) context, comment.Content))
                    .setVisible(R.id.cm_type_text_tv, true);
        }
        /** Action */
        setUserCenterAction(R.id.cm_user_avatar_civ, comment.UserId);
        setClickAction(R.id.cm_like_num_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // IsVoted picks the request: 0 sends a like, any other value sends an
                        // unlike. The model changes only in onNext, so a failed call leaves the
                        // count and selection as they were. For example, NumUp 5 with IsVoted 0
                        // becomes 6 and selected after a successful like.
                        if (comment.IsVoted == 0) {
                            BookApi.likeComment(comment.Id, new ActivitySubscriber<JsonNull>((Activity) context) {

                                @Override
                                public void onNext(JsonNull o) {
                                    comment.IsVoted = 1;
                                    comment.NumUp++;
                                    setText(R.id.cm_like_num_tv, "" + comment.NumUp)
                                            .setSelected(R.id.cm_like_num_tv, UiUtils.isTrue(comment.IsVoted));
                                }
                            });
                        } else {
                            BookApi.unlikeComment(comment.Id, new ActivitySubscriber<JsonNull>((Activity) context) {

                                @Override
                                public void onNext(JsonNull o) {
                                    comment.IsVoted = 0;
                                    comment.NumUp--;
                                    setText(R.id.cm_like_num_tv, "" + comment.NumUp)
                                            .setSelected(R.id.cm_like_num_tv, UiUtils.isTrue(comment.IsVoted));
                                }
                            });
                        }
                    }
                }
        );

    }
}
