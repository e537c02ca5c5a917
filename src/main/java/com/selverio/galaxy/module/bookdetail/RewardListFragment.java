/*
 * Shows a paged ranking of users' rewards for one ref id, along with a running coin total and a
 * toolbar. newInstance packs the rank type and id into arguments, onCreate reads them back, and
 * loadPage sends them with each page number to BookApi.getUserGifts. Each returned page updates
 * the shared rewardTotal field and the total row before it goes to the paging callback.
 * RewardAdapter draws the first three entries with a podium layout and the rest with a plain row,
 * and both use bindItem for rank, name, marks and coins.
 */
package com.selverio.galaxy.module.bookdetail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.ixleria.android.kooreader.galaxy.ui.SangDialogFragment;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.BookApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.book.UserGiftJson;

public class RewardListFragment extends BasePagingFragment<UserGiftJson> {

    /**
     * Set only from the arguments in onCreate. It decides whether the toolbar reward button shows
     * and whether tapping it does anything.
     */
    private int rankType;
    private String refId;
    /**
     * Running sum of Money over the pages loaded since the last page 1 load. Only loadPage's
     * callback writes it.
     */
    private int rewardTotal;
    @Bind(R.id.toolbar_reward_tv)
    TextView toolbar_reward_tv;
    @Bind(R.id.reward_total_ll)
    View reward_total_ll;
    @Bind(R.id.reward_total_coins_tv)
    TextView reward_total_coins_tv;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reward_list;
    }

    @Override
    protected void setupList() {
        super.setupList();
        // RANK_TYPE_2 hides the reward button. Any other value shows it, including the 0 left when
        // no arguments were given.
        if (RankType.RANK_TYPE_2 == rankType) {
            toolbar_reward_tv.setVisibility(View.GONE);
        } else {
            toolbar_reward_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BaseRcAdapter<UserGiftJson> createAdapter() {
        return new RewardAdapter(context);
    }

    @Override
    protected void loadPage(final int page, final PagingCallback pager) {
        // The callback captures page and pager, so each response updates the total and reports
        // back to the paging request that asked for it.
        BookApi.getUserGifts(rankType, refId, page, new ApiSubscriber() {
            @Override
            public void showError(String err) {
                ToastUtils.show(getActivity(), err);
                pager.onLoadFailed();
            }

            @Override
            public void onNext(Object o) {
                onRewardsLoaded((JsonArray<UserGiftJson>) o);
            }

            // The total is summed over every page loaded so far and restarts when page 1 is
            // loaded again.
            public void onRewardsLoaded(JsonArray<UserGiftJson> rewardsResult) {
                // A null or empty page adds nothing. Example: page 1 with Money 10 and 20 sets the
                // total to 30 and shows 30 followed by the currency suffix; a later page with
                // Money 5 raises it to 35.
                if (rewardsResult != null && rewardsResult.size() > 0) {
                    int total = 0;
                    for (UserGiftJson reward : rewardsResult) {
                        total += reward.Money;
                    }
                    // The reset happens only after the page sum is computed and only for page 1,
                    // so a refresh starts over instead of adding onto the old list's total.
                    if (page == 1) {
                        rewardTotal = 0;
                    }
                    rewardTotal += total;
                    reward_total_coins_tv.setText(rewardTotal + "银河币");
                    reward_total_ll.setVisibility(View.VISIBLE);
                } else {
                    // An empty later page leaves the row as it was, so the total from earlier
                    // pages stays visible; only an empty first page hides it.
                    if (page == 1) {
                        reward_total_ll.setVisibility(View.GONE);
                    }
                }
                // This runs in both branches, so the pager hears back for null and empty results
                // as well as full ones.
                pager.onPageLoaded(rewardsResult);
            }

        });
    }

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_reward_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv://返回
                getActivity().finish();
                break;
            case R.id.toolbar_reward_tv://打赏
                // The reward dialog opens only for RANK_TYPE_1. For any other type, a tap on the
                // button does nothing.
                if (rankType == RankType.RANK_TYPE_1) {
                    SangDialogFragment.show(refId, false, getFragmentManager(), "reward_detail");
                }
                break;
            default:
                break;
        }
    }

    public static RewardListFragment newInstance(int rankType, String refId) {
        RewardListFragment fragment = new RewardListFragment();

        Bundle args = new Bundle();
        // These keys match the intent extras the hosting activity reads, and onCreate reads them
        // back under the same names.
        args.putInt("KEY_REWARD_RANKTYPE", rankType);
        args.putString("KEY_REWARD_REFID", refId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, rankType stays 0 and refId stays null, and loadPage still sends both
        // to the API.
        if (getArguments() != null) {
            rankType = getArguments().getInt("KEY_REWARD_RANKTYPE");
            refId = getArguments().getString("KEY_REWARD_REFID");
        }
    }

    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_rewards;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_reward);
    }

    public interface RankType {
        int RANK_TYPE_1 = 1;
        int RANK_TYPE_2 = 2;
    }

    private class RewardAdapter extends BaseRcAdapter<UserGiftJson> {

        public static final int TYPE_TOP = 0;
        public static final int TYPE_BOTTOM = 1;

        public RewardAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewType(int position) {
            // Positions 0, 1 and 2 get the podium layout; position 3 and later get the plain row.
            return position < 3 ? TYPE_TOP : TYPE_BOTTOM;
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            switch (viewType) {
                case TYPE_TOP:
                    holder = new TopHolder(parent);
                    break;
                case TYPE_BOTTOM:
                    holder = new BottomHolder(parent);
                    break;
                default:
                    // Only the two types returned by getViewType are handled; any other value
                    // throws.
                    throw new RuntimeException("unSupport viewType:" + viewType);
            }
            return holder;
        }

        private class TopHolder extends BaseRcViewHolder<UserGiftJson> {

            public TopHolder(ViewGroup parent) {
                super(parent, R.layout.item_reward_list_top);
            }

            @Override
            public void bindData(UserGiftJson itemData, int position) {
                bindItem(this, itemData, position);
                // First place shows the no1 head frame. Second and third reuse the no2 frame and
                // switch its background between the no2 and no3 icons.
                if (position == 0) {
                    setVisible(R.id.reward_top_head_no1_rl, true)
                            .setVisible(R.id.reward_top_head_no2_rl, false)
                            .setImageUrl(R.id.reward_top_head_no1_civ, itemData.UserInfo.AvatarUrlM);
                } else {
                    setVisible(R.id.reward_top_head_no1_rl, false)
                            .setVisible(R.id.reward_top_head_no2_rl, true)
                            .setImageResource(R.id.reward_top_bg_no2_iv, position == 1 ? R.drawable.icon_reward_no2 : R.drawable.icon_reward_no3)
                            .setImageUrl(R.id.reward_top_head_no2_civ, itemData.UserInfo.AvatarUrlM);
                }
                //礼物列表
                if (itemData.GiftList != null) {
                    int giftTotalNum = itemData.GiftList.size();
                    // At most two gifts are drawn, and the more icon appears once there are three
                    // or more. Example: a list of 3 shows both slots and the icon, while a list of
                    // 1 shows only the first slot.
                    setVisible(R.id.reward_type_1_ll, giftTotalNum > 0)
                            .setVisible(R.id.reward_type_2_ll, giftTotalNum > 1)
                            .setVisible(R.id.reward_type_more_iv, giftTotalNum > 2);
                    if (giftTotalNum > 0) {
                        UserGiftJson.GiftListBean gift = itemData.GiftList.get(0);
                        setImageResource(R.id.reward_type_1_iv, UiUtils.getRewardSmallIconRes(gift.GiftType))
                                .setText(R.id.reward_type_1_tv, "" + gift.GiftNum);
                    }
                    if (giftTotalNum > 1) {
                        UserGiftJson.GiftListBean gift = itemData.GiftList.get(1);
                        setImageResource(R.id.reward_type_2_iv, UiUtils.getRewardSmallIconRes(gift.GiftType))
                                .setText(R.id.reward_type_2_tv, "" + gift.GiftNum);
                    }
                } else {
                    // A null gift list hides both slots and the more icon, so a reused holder does
                    // not keep showing an earlier user's gifts.
                    setVisible(R.id.reward_type_1_ll, false)
                            .setVisible(R.id.reward_type_2_ll, false)
                            .setVisible(R.id.reward_type_more_iv, false);
                }
            }
        }

        private class BottomHolder extends BaseRcViewHolder<UserGiftJson> {

            public BottomHolder(ViewGroup parent) {
                super(parent, R.layout.item_reward_list_bottom);
            }

            @Override
            public void bindData(UserGiftJson itemData, int position) {
                // Unlike podium rows, plain rows show no gifts, only the shared fields and the
                // avatar.
                bindItem(this, itemData, position);

                //头像
                setImageUrl(R.id.reward_bt_head_civ, itemData.UserInfo.AvatarUrlM);
            }
        }

        /**
         * Fills the fields both holder types share. The rank text is the zero-based position plus
         * one (position 4 shows NO.5). It also sets the nickname, the VIP mark when IsVip is above
         * 0, the sex and level icons, and the coin text with the Money value highlighted. Finally
         * it passes UserId to setUserCenterClick for the whole row view.
         */
        public void bindItem(BaseRcViewHolder<UserGiftJson> helper, UserGiftJson itemData, int position) {
            //排名
            helper.setText(R.id.reward_no_tv, "NO." + (position + 1))
                    //昵称
                    .setText(R.id.reward_username_tv, itemData.UserInfo.NickName)
                    //Vip角标
                    .setVisible(R.id.reward_vip_iv, itemData.UserInfo.IsVip > 0)
                    //性别标识
                    .setImageResource(R.id.reward_sex_iv, UiUtils.getSexIconRes(itemData.UserInfo.Sex))
                    .setImageResource(R.id.reward_level_iv, UiUtils.getLevelIconRes(itemData.UserInfo.Level))
                    //银河币数
                    .setHighlightText(R.id.reward_coin_num_tv, UiUtils.getFormattedString(RewardListFragment.this.context, R.string.reward_coin_num_format, itemData.Money), itemData.Money + "", R.color.reward_coin_num_highlight);

            //UserId
            helper.setUserCenterClick(helper.getItemView(), itemData.UserId);
        }
    }
}
