/*
 * Shows the paged list of shares of one topic, with the same flow as the reply list but with
 * read-only rows. The topic id goes from the arguments into onCreate, and each loadPage call
 * fetches that page through TopicApi.getTopicShares and reports it, or a failure, to the
 * PagingCallback. While attached, the fragment reloads through onRefresh when an EmptyLoginEvent
 * reaches the default EventBus on the main thread. Rows reuse the comment-list layout with the
 * like and reply counters hidden.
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
import com.selverio.galaxy.event.account.EmptyLoginEvent;
import com.selverio.galaxy.http.api2.TopicApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.topic.detail.TopicShareJson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：转帖
 */
public class TopicShareFragment extends BasePagingFragment<TopicShareJson> implements ScrollableContainer.ScrollableView {
    /**
     * Read from the arguments in onCreate; null when the fragment was created without arguments.
     */
    private String topicId;

    /**
     * The topic id is kept in the arguments so the framework can restore it with the fragment; the
     * key matches the one read in onCreate.
     */
    public static TopicShareFragment newInstance(String topicId) {
        Bundle bundle = new Bundle();
        bundle.putString("key_topic_id", topicId);
        TopicShareFragment fragment = new TopicShareFragment();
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
    protected BaseRcAdapter createAdapter() {
        // Declared with the raw BaseRcAdapter type, but the adapter holds TopicShareJson items.
        return new TopicShareAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createHomeDivider(context);
    }

    @Override
    protected void loadPage(int page, final PagingCallback callback) {
        // On error a toast is shown and onLoadFailed is called; on success the result is cast to
        // JsonArray and passed to the callback unchanged.
        TopicApi.getTopicShares(topicId, page, new ApiSubscriber() {
            @Override
            public void onNext(Object result) {
                onPageLoaded((JsonArray) result);
            }

            @Override
            public void showError(String errorString) {
                ToastUtils.showToast(TopicShareFragment.this.getActivity(), errorString);
                callback.onLoadFailed();
            }

            public void onPageLoaded(JsonArray<TopicShareJson> list) {
                callback.onPageLoaded(list);
            }
        });
    }

    @Override
    public View getScrollableView() {
        // Returns null instead of throwing when erv does not exist yet.
        return erv == null ? null : erv.getRecyclerView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so events arrive only while attached; a second
        // register without an unregister makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendTopicMsg(EmptyLoginEvent event) {
        if (event != null) {
            LogUtils.debug("onSendTopicMsg");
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

    private class TopicShareAdapter extends BaseRcAdapter<TopicShareJson> {
        public TopicShareAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareViewHolder(parent);
        }

        private class ShareViewHolder extends BaseViewHolder<TopicShareJson> {
            public ShareViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_comment_list_item);
            }

            @Override
            public void bind(final TopicShareJson share, int position) {
                // Both counters in the shared layout are hidden here, so a row shows only the
                // author, the time and the share text.
                loadAvatar(R.id.cm_user_avatar_civ, share.AvatarUrlM)
                        .setImageRes(R.id.cm_vip_tag_iv, UiUtils.getVipSmallIconRes(share.IsVip))
                        .setText(R.id.cm_user_name_tv, share.NickName)
                        .setTextColorRes(R.id.cm_user_name_tv, UiUtils.getSexColorRes(share.Sex))
                        .setImageRes(R.id.cm_user_sex_iv, UiUtils.getSexIconRes(share.Sex))
                        .setImageRes(R.id.cm_user_level_iv, UiUtils.getLevelIconRes(share.Level))

                        .setVisible(R.id.cm_like_num_tv, false)
                        .setVisible(R.id.cm_reply_num_tv, false)
                        .setText(R.id.cm_time_floor_tv, share.CreateTime)

                        .setVisible(R.id.cm_type_text_tv, !TextUtils.isEmpty(share.Content))
                        .setSpannableText(R.id.cm_type_text_tv, share.Content)
                ;

                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }
    }
}
