/*
 * Shows the paged replies of one topic and lets the user like or unlike each reply. The topic id
 * goes into the fragment arguments in newInstance and is read back in onCreate. Each loadPage call
 * from the paging base then fetches that page through TopicApi and hands the result, or a failure,
 * to the PagingCallback. While the fragment is attached, a NicknameEvent posted to the default
 * EventBus is delivered on the main thread and reloads the list through onRefresh. Rows use the
 * shared comment-list layout with the reply counter hidden. A like toggle changes the reply object
 * and redraws only if the holder still shows that reply.
 */
package com.selverio.galaxy.module.posts.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.selverio.base.ui.widget.ScrollableContainer;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event.account.NicknameEvent;
import com.selverio.galaxy.http.api2.TopicApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.topic.detail.TopicReplyJson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：评论回复
 */
public class TopicReplyFragment extends BasePagingFragment<TopicReplyJson>
        implements ScrollableContainer.ScrollableView {
    /**
     * Set only in onCreate from the arguments; stays null if the fragment was built without
     * arguments, and is then passed to the API unchanged.
     */
    private String topicId;

    /**
     * The id travels in the argument Bundle rather than a constructor so the framework can restore
     * it when it re-creates the fragment; the key must match the one read in onCreate.
     */
    public static TopicReplyFragment newInstance(String topicId) {
        Bundle bundle = new Bundle();
        bundle.putString("key_topic_id", topicId);
        TopicReplyFragment fragment = new TopicReplyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            topicId = getArguments().getString("key_topic_id");
        }
    }

    @Override
    protected BaseRcAdapter<TopicReplyJson> createAdapter() {
        // Each fragment gets its own adapter; holders come from
        // TopicReplyAdapter.OnCreateViewHolder.
        return new TopicReplyAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createHomeDivider(context);
    }

    @Override
    protected void loadPage(int page, final PagingCallback callback) {
        // The page number from the paging base is passed straight through, and each outcome makes
        // one callback call: the page on success, or onLoadFailed after an error toast.
        TopicApi.getTopicReplies(topicId, page, new ApiSubscriber() {
            @Override
            public void onNext(Object result) {
                // The response arrives as a plain Object and is cast to JsonArray, so any other
                // result type fails here with a ClassCastException.
                onPageLoaded((JsonArray) result);
            }

            @Override
            public void showError(String errorString) {
                ToastUtils.showToast(TopicReplyFragment.this.getActivity(), errorString);
                callback.onLoadFailed();
            }

            public void onPageLoaded(JsonArray<TopicReplyJson> list) {
                callback.onPageLoaded(list);
            }
        });
    }

    @Override
    public View getScrollableView() {
        // Hands the list's RecyclerView to whoever uses the ScrollableContainer.ScrollableView
        // interface.
        return erv.getRecyclerView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering in onAttach and unregistering in onDetach limits delivery to the attached
        // period and lets the bus drop its reference afterwards; EventBus throws if the same
        // object registers twice without unregistering.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendTopicCommentMsg(NicknameEvent event) {
        if (event != null) {
            LogUtils.debug("onSendTopicCommentMsg:" + event.nickname);
            onRefresh();
        }
    }

    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_posts_comment;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_posts_comment);
    }

    public class TopicReplyAdapter extends BaseRcAdapter<TopicReplyJson> {
        public TopicReplyAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReplyViewHolder(parent);
        }

        private class ReplyViewHolder extends BaseViewHolder<TopicReplyJson> {
            /**
             * RecyclerView can rebind this holder to another reply before a like request returns,
             * so the callbacks compare against this field before touching the views.
             */
            private TopicReplyJson boundReply;

            public ReplyViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_comment_list_item);
            }

            @Override
            public void bind(final TopicReplyJson reply, int position) {
                boundReply = reply;
                // A row with empty or null Content hides its text view. The reply counter is
                // always hidden, and the like count is converted to a String by concatenation.
                loadAvatar(R.id.cm_user_avatar_civ, reply.AvatarUrlM)
                        .setImageRes(R.id.cm_vip_tag_iv, UiUtils.getVipSmallIconRes(reply.IsVip))
                        .setText(R.id.cm_user_name_tv, reply.NickName)
                        .setTextColorRes(R.id.cm_user_name_tv, UiUtils.getSexColorRes(reply.Sex))
                        .setImageRes(R.id.cm_user_sex_iv, UiUtils.getSexIconRes(reply.Sex))
                        .setImageRes(R.id.cm_user_level_iv, UiUtils.getLevelIconRes(reply.Level))

                        .setText(R.id.cm_like_num_tv, "" + reply.UpNum)
                        .setSelected(R.id.cm_like_num_tv, reply.IsVoted)

                        .setVisible(R.id.cm_reply_num_tv, false)
                        .setText(R.id.cm_time_floor_tv, reply.CreateTime)

                        .setVisible(R.id.cm_type_text_tv, !TextUtils.isEmpty(reply.Content))
                        .setSpannableText(R.id.cm_type_text_tv, reply.Content)

                ;

                // The request is chosen from IsVoted at tap time: a voted reply is unliked, any
                // other is liked. The model changes only after the server succeeds, so a failed
                // request leaves the count and the selected state as they were.
                setClickAction(R.id.cm_like_num_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reply.IsVoted) {
                            TopicApi.unlikeTopic(reply.ReplyId, new ActivitySubscriber(TopicReplyFragment.this.getActivity()) {
                                @Override
                                public void onNext(Object result) {
                                    onSuccess((JsonNull) result);
                                }

                                public void onSuccess(JsonNull data) {
                                    ToastUtils.showToast(TopicReplyFragment.this.getActivity(), "取消赞成功");
                                    // Example: UpNum 5 with IsVoted true becomes 4 and unselected
                                    // after a successful unlike.
                                    reply.IsVoted = false;
                                    reply.UpNum--;
                                    // When the holder has moved on to another reply, only the
                                    // model is updated, and the next bind of this reply shows the
                                    // new count.
                                    if (boundReply == reply) {
                                        setText(R.id.cm_like_num_tv, "" + reply.UpNum)
                                                .setSelected(R.id.cm_like_num_tv, reply.IsVoted);
                                    }
                                }
                            });
                        } else {
                            TopicApi.likeTopic(reply.ReplyId, new ActivitySubscriber(TopicReplyFragment.this.getActivity()) {
                                @Override
                                public void onNext(Object result) {
                                    onSuccess((JsonNull) result);
                                }

                                public void onSuccess(JsonNull data) {
                                    ToastUtils.showToast(TopicReplyFragment.this.getActivity(), "赞成功");
                                    reply.IsVoted = true;
                                    // Example: UpNum 4 with IsVoted false becomes 5 and selected
                                    // after a successful like.
                                    reply.UpNum++;
                                    if (boundReply == reply) {
                                        setText(R.id.cm_like_num_tv, "" + reply.UpNum)
                                                .setSelected(R.id.cm_like_num_tv, reply.IsVoted);
                                    }
                                }
                            });
                        }
                    }
                });

                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }
    }
}
