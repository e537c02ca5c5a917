/*
 * Shows a paged ranking of users who sent rewards to a reference, by rank type. The rank type,
 * reference id and total amount come from arguments set by newInstance and read in onCreate.
 * loadPage fetches each page from BookApi and hands it to the paging callback. The adapter draws
 * the first three entries with a podium layout and the rest as plain rows. While the fragment is
 * attached, it listens on EventBus for reward-success messages and refreshes the list when a
 * message names its reference.
 */
package com.selverio.galaxy.module.bookdetail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixleria.android.kooreader.galaxy.ui.SangDialogFragment;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event2.RewardSuccMsg;
import com.selverio.galaxy.http.api2.BookApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.book.UserGiftJson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardRankFragment extends BasePagingFragment<UserGiftJson> {
    @Bind(R.id.reward_total_coins_tv)
    TextView reward_total_coins_tv;
    @Bind(R.id.reward_record_iv)
    ImageView reward_record_iv;

    /**
     * Set only from arguments in onCreate; without arguments all three keep their defaults of 0,
     * null and 0.
     */
    private int rankType;
    private String refId;
    private int rewardAmount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reward_list;
    }

    @Override
    protected void setupList() {
        super.setupList();

        // The record icon shows only for rank type 1, matching the only case its click does
        // anything.
        UiUtils.setViewVisible(reward_record_iv, rankType == RewardRankType.REWARD_RANK_TYPE_1);

        // The stored amount followed by a currency suffix, for example 120 shows as "120" plus the
        // suffix.
        reward_total_coins_tv.setText(rewardAmount + "银河币");
    }

    @Override
    protected BaseRcAdapter<UserGiftJson> createAdapter() {
        return new RewardRankAdapter(context);
    }

    @Override
    protected void loadPage(int page, final PagingCallback callback) {
        // page is whatever the paging base passes in. The result goes straight to
        // callback.onPageLoaded, and the base class decides how to append it.
        BookApi.getUserGifts(rankType, refId, page, new ApiSubscriber() {
            @Override
            public void onNext(Object json) {
                onPageLoaded((JsonArray<UserGiftJson>) json);
            }

            // Errors must call onLoadFailed so the paging base can leave its loading state.
            @Override
            public void showError(String errMsg) {
                ToastUtils.showToast(getActivity(), errMsg);

                callback.onLoadFailed();
            }

            public void onPageLoaded(JsonArray<UserGiftJson> json) {
                callback.onPageLoaded(json);
            }
        });
    }

    @OnClick({R.id.toolbar_back_iv, R.id.reward_record_iv, R.id.toolbar_reward_record_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                getActivity().finish();
                break;
            case R.id.reward_record_iv:
                // The dialog opens only for rank type 1 with a non-empty refId; otherwise the
                // click does nothing.
                if(rankType == RewardRankType.REWARD_RANK_TYPE_1 && !TextUtils.isEmpty(refId)){
                    SangDialogFragment.show(refId,false, getFragmentManager(), "reward");
                }
                break;
            case R.id.toolbar_reward_record_tv:
                IntentRouter.openRewardRecords(context, rankType, refId);
                break;
        }
    }

    @Override
    public int getEmptyIconRes() {
        return R.drawable.empty_rewards;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_reward);
    }

    private class RewardRankAdapter extends BaseRcAdapter<UserGiftJson> {
        public static final int VIEW_TYPE_TOP = 0;
        public static final int VIEW_TYPE_BOTTOM = 1;

        public RewardRankAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewType(int position) {
            // Positions 0, 1 and 2 get the podium layout and position 3 onward gets plain rows.
            return position < 3 ? VIEW_TYPE_TOP : VIEW_TYPE_BOTTOM;
        }

        /**
         * Fills the fields that both row layouts share. The rank label is one-based, so position 0
         * shows "NO.1". The coin text is built from a format string, and the Money value inside it
         * is highlighted.
         */
        public void bindRankItem(BaseRcViewHolder<UserGiftJson> holder, UserGiftJson item, int position) {
            holder.setText(R.id.reward_no_tv, "NO." + (position + 1))
                    .setText(R.id.reward_username_tv, item.UserInfo.NickName)
                    .setImageRes(R.id.reward_vip_iv, UiUtils.getVipSmallIconRes(item.UserInfo.IsVip))
                    .setImageRes(R.id.reward_sex_iv, UiUtils.getSexIconRes(item.UserInfo.Sex))
                    .setImageRes(R.id.reward_level_iv, UiUtils.getLevelIconRes(item.UserInfo.Level))
                    .setHighlightText(R.id.reward_coin_num_tv, UiUtils.getFormattedString(RewardRankFragment.this.context, R.string.reward_coin_num_format, new Object[]{item.Money}), "" + item.Money, R.color.reward_coin_num_highlight);

            // Tapping anywhere on the row opens that user's page via the item's UserId.
            holder.setUserCenterClick(holder.getRootView(), item.UserId);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            com.jude.easyrecyclerview.adapter.BaseViewHolder holder;
            switch (viewType) {
                case VIEW_TYPE_TOP:
                    holder = new TopViewHolder(parent);
                    break;
                case VIEW_TYPE_BOTTOM:
                    holder = new BottomViewHolder(parent);
                    break;
                default:
                    // Only the two types from getViewType can reach here.
                    throw new RuntimeException("unSupport viewType:" + viewType);
            }
            return holder;
        }

        private class BottomViewHolder extends BaseRcViewHolder<UserGiftJson> {

            public BottomViewHolder(ViewGroup viewGroup) {
                super(viewGroup, R.layout.item_reward_list_bottom);
            }

            @Override
            public void bind(UserGiftJson item, int position) {
                bindRankItem(this, item, position);

                loadAvatar(R.id.reward_bt_head_civ, item.UserInfo.AvatarUrlM);
            }
        }

        private class TopViewHolder extends BaseRcViewHolder<UserGiftJson> {

            public TopViewHolder(ViewGroup viewGroup) {
                super(viewGroup, R.layout.item_reward_list_top);
            }

            @Override
            public void bind(UserGiftJson item, int position) {
                bindRankItem(this, item, position);

                // First place uses its own avatar frame. Second and third share another frame and
                // differ only in the background icon: position 1 gets the second-place icon and
                // position 2 the third.
                if (position == 0) {
                    setVisible(R.id.reward_top_head_no1_rl, true)
                            .setVisible(R.id.reward_top_head_no2_rl, false)
                            .loadAvatar(R.id.reward_top_head_no1_civ, item.UserInfo.AvatarUrlM);
                } else {
                    setVisible(R.id.reward_top_head_no1_rl, false)
                            .setVisible(R.id.reward_top_head_no2_rl, true)
                            .setImageRes(R.id.reward_top_bg_no2_iv, position == 1 ? R.drawable.icon_reward_no2 : R.drawable.icon_reward_no3)
                            .loadAvatar(R.id.reward_top_head_no2_civ, item.UserInfo.AvatarUrlM);
                }

                // At most two gift types are drawn, and the "more" icon appears from three on. For
                // example, with 3 entries both slots and the icon show; with 1 entry only the
                // first slot shows. A null list hides all three.
                if (item.GiftList != null) {
                    int typeNum = item.GiftList.size();
                    setVisible(R.id.reward_type_1_ll, typeNum > 0)
                            .setVisible(R.id.reward_type_2_ll, typeNum > 1)
                            .setVisible(R.id.reward_type_more_iv, typeNum > 2);

                    if (typeNum > 0) {
                        UserGiftJson.GiftListBean rewardType = item.GiftList.get(0);
                        setImageRes(R.id.reward_type_1_iv, UiUtils.getRewardSmallIconRes(rewardType.GiftType))
                                .setText(R.id.reward_type_1_tv, rewardType.GiftNum + "");
                    }

                    if (typeNum > 1) {
                        UserGiftJson.GiftListBean rewardType = item.GiftList.get(1);
                        setImageRes(R.id.reward_type_2_iv, UiUtils.getRewardSmallIconRes(rewardType.GiftType))
                                .setText(R.id.reward_type_2_tv, rewardType.GiftNum + "");
                    }
                } else {
                    setVisible(R.id.reward_type_1_ll, false)
                            .setVisible(R.id.reward_type_2_ll, false)
                            .setVisible(R.id.reward_type_more_iv, false);
                }
            }
        }
    }


    /**
     * The keys here must match the ones onCreate reads, or the fragment falls back to its
     * defaults.
     */
    public static RewardRankFragment newInstance(int rankType, String refId,int rewardAmount) {
        RewardRankFragment fragment = new RewardRankFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_REWARD_RANKTYPE", rankType);
        args.putString("KEY_REWARD_REFID", refId);
        args.putInt("key_reward_amount", rewardAmount);
        fragment.setArguments(args);
        return fragment;
    }

    public RewardRankFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankType = getArguments().getInt("KEY_REWARD_RANKTYPE");
            refId = getArguments().getString("KEY_REWARD_REFID");
            rewardAmount = getArguments().getInt("key_reward_amount");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration in onAttach is paired with unregistration in onDetach, so events arrive
        // only while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardSuccMsg(RewardSuccMsg event) {
        LogUtils.debug(event.toString());
        // Calls refId.equals, so refId must be non-null whenever rank type 1 is used. A match
        // reloads the list from the first page through onRefresh.
        if (rankType == RewardRankType.REWARD_RANK_TYPE_1 && refId.equals(event.bookId)) {
            onRefresh();
        }
    }


    public static interface RewardRankType {
        int REWARD_RANK_TYPE_1 = 1;
        int REWARD_RANK_TYPE_2 = 2;
    }
}
