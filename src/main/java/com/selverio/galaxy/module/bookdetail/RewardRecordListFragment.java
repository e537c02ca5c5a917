/*
 * Pages through reward records for one reference id and shows them in a list, with
 * BasePagingFragment doing the paging and the empty-state display. newInstance packs the rank type
 * and reference id into arguments, which onCreate reads back; loadPage then picks an endpoint by
 * rank type and hands each page to the paging callback. While attached, the fragment listens on
 * the EventBus for reward success messages and refreshes when one matches its reference id. Each
 * row is drawn by RewardRecordViewHolder, created through RewardRecordAdapter.
 */
package com.selverio.galaxy.module.bookdetail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event2.RewardSuccMsg;
import com.selverio.galaxy.http.api2.BookApi;
import com.selverio.galaxy.http.api2.CommentApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.book.BaseCommentJson;
import com.selverio.galaxy.http.json.book.CommentJson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardRecordListFragment extends BasePagingFragment<CommentJson> {

    private int rankType;
    private String refId;

    /**
     * The values use the same keys as the activity's intent extras; kept in the argument bundle,
     * they are restored with the fragment when it is recreated.
     */
    public static RewardRecordListFragment newInstance(int rankType, String refId) {
        RewardRecordListFragment fragment = new RewardRecordListFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_REWARD_RANKTYPE", rankType);
        args.putString("KEY_REWARD_REFID", refId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, rankType stays 0 and refId stays null, so loadPage matches neither
        // case and sends no request.
        if (getArguments() != null) {
            rankType = getArguments().getInt("KEY_REWARD_RANKTYPE");
            refId = getArguments().getString("KEY_REWARD_REFID");
        }
    }

    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_rewards;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_reward);
    }

    @Override
    protected BaseRcAdapter<CommentJson> createAdapter() {
        return new RewardRecordAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createRewardRecordDivider(context);
    }

    /**
     * Called by the paging base with the page number; a successful response goes straight to
     * callback.onPageLoaded, and a failure message is shown as a toast.
     */
    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        //加载评论数据
        ApiSubscriber<JsonArray<CommentJson>> subscriber = new ApiSubscriber<JsonArray<CommentJson>>() {
            @Override
            public void onNext(JsonArray<CommentJson> result) {
                onPageLoaded(result);
            }

            @Override
            public void showError(String error) {
                ToastUtils.showToast(RewardRecordListFragment.this.getActivity(), error);
            }

            public void onPageLoaded(JsonArray<CommentJson> jspb) {
                callback.onPageLoaded(jspb);
            }
        };

        // Rank type 1 uses BookApi.getRewardList and rank type 2 uses
        // CommentApi.getUserRewardList, both with refId and the page; any other value issues no
        // request.
        switch (rankType) {
            case 1: {
                //打赏记录
                BookApi.getRewardList(refId, page, subscriber);

                break;
            }
            case 2: {
                CommentApi.getUserRewardList(refId, page, subscriber);

                break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Pairs with the unregister call in onDetach, so messages reach the fragment only while it
        // is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it may call onRefresh, which reloads the list. Only
     * rank type 1 reacts, and only when the message's bookId equals refId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardSuccMsg(RewardSuccMsg msg) {
        LogUtils.debug(msg.toString());
        if (rankType == 1 && refId.equals(msg.bookId)) {
            onRefresh();
        }
    }

    /**
     * Every view type gets a RewardRecordViewHolder, so all rows share one layout.
     */
    private class RewardRecordAdapter extends BaseRcAdapter<CommentJson> {
        public RewardRecordAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new RewardRecordViewHolder(parent);
        }
    }

    public class RewardRecordViewHolder extends BaseRcViewHolder<BaseCommentJson> {

        public RewardRecordViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_reward_list_item);
        }

        /**
         * Fills one row in a single chained call, with the UiUtils helpers mapping the VIP flag,
         * sex and level to icons and a name color. The content and note views are hidden when
         * their text is empty. The content is first passed through
         * UiUtils.parseRewardTagsWithMode, which is why context is cast to Activity here.
         */
        @Override
        public void bind(BaseCommentJson model, int postion) {
            loadAvatar(R.id.cm_user_avatar_civ, model.Avatar)
                    .setImageRes(R.id.cm_vip_tag_iv, UiUtils.getVipSmallIconRes(model.IsVip))
                    .setText(R.id.cm_user_name_tv, model.NickName)
                    .setTextColorRes(R.id.cm_user_name_tv, UiUtils.getSexColorRes(model.Sex))
                    .setImageRes(R.id.cm_user_sex_iv, UiUtils.getSexIconRes(model.Sex))
                    .setImageRes(R.id.cm_user_level_iv, UiUtils.getLevelIconRes(model.Level))
                    .setText(R.id.cm_time_tv, model.CreateTime)
                    .setVisible(R.id.cm_reward_content_tv, !TextUtils.isEmpty(model.Content))
                    .setText(R.id.cm_reward_content_tv, UiUtils.parseRewardTagsWithMode((Activity)context, model.Content, true))
                    .setVisible(R.id.cm_reward_note_tv, !TextUtils.isEmpty(model.RewardNote))
                    .setText(R.id.cm_reward_note_tv, model.RewardNote);
        }
    }
}
