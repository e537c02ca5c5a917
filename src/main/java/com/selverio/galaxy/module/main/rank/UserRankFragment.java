/*
 * Shows a paged ranking of authors and keeps their follow state current. newInstance stores the
 * rank type and class id, onCreate restores them, and loadPage fetches each page with
 * HomeApi.getAuthorRank. It passes the page to the paging callback, or shows the error as a toast
 * and reports the failure. The inner UserRankAdapter draws each user row and lets the relation
 * icon toggle following through UserApi. From onAttach to onDetach the fragment is registered on
 * EventBus. When a UserRelationEvent arrives, it updates the IsFollow bits of the matching loaded
 * user and refreshes the list, so the change shows without a reload.
 */
package com.selverio.galaxy.module.main.rank;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.selverio.galaxy.event4.UserRelationEvent;
import com.selverio.galaxy.http.api2.HomeApi;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.home.impl.RcUserJson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserRankFragment extends BasePagingFragment<RcUserJson> {

    /**
     * Both stay 0 when there are no arguments.
     */
    private int rankType;
    private int rankClassId;

    public static UserRankFragment newInstance(int rankType, int rankClassId) {

        Bundle args = new Bundle();
        args.putInt(RankActivity.RANK_TYPE_KEY,rankType);
        args.putInt(RankActivity.RANK_CLASS_ID_KEY,rankClassId);
        UserRankFragment fragment = new UserRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            rankType = getArguments().getInt(RankActivity.RANK_TYPE_KEY);
            rankClassId = getArguments().getInt(RankActivity.RANK_CLASS_ID_KEY);
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Replaces the base list divider with the rank-user divider.
        return DividerDecorations.createRankUserDivider(context);
    }

    @Override
    protected BaseRcAdapter<RcUserJson> createAdapter() {
        return new UserRankAdapter(context);
    }

    @Override
    protected void loadPage(int page, final PagingCallback callback) {
        // Works the same way as the book ranking, but uses the author ranking endpoint.
        HomeApi.getAuthorRank(rankType,rankClassId,page,new ApiSubscriber() {
            @Override
            public void onNext(Object result) {
                onPageLoaded((JsonArray) result);
            }

            @Override
            public void showError(String message) {
                ToastUtils.showToast(UserRankFragment.this.getActivity(), message);
                callback.onLoadFailed();
            }

            public void onPageLoaded(JsonArray<RcUserJson> array) {
                callback.onPageLoaded(array);
            }
        });
    }

    public class UserRankAdapter extends BaseRcAdapter<RcUserJson> {

        public UserRankAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new UserHolder(parent);
        }

        public class UserHolder extends BaseRcViewHolder<RcUserJson> {

            public UserHolder(ViewGroup parent) {
                super(parent, R.layout.item_rank_user_item);
            }

            @Override
            public void bind(final RcUserJson data, int position) {
                // TextUtils.isEmpty is true for both null and empty strings, and in either case
                // the signature line is hidden. The relation icon is chosen from the current
                // IsFollow value.
                loadAvatar(R.id.user_avatar_civ,data.AvatarUrlM)
                        .setImageRes(R.id.user_vip_tag_iv,UiUtils.getVipSmallIconRes(data.IsVip))
                        .setText(R.id.user_name_tv,data.NickName)
                        .setImageRes(R.id.user_sex_iv,UiUtils.getSexIconRes(data.Sex))
                        .setImageRes(R.id.user_level_iv,UiUtils.getLevelIconRes(data.Level))
                        .setFormattedText(R.id.user_des_tv, R.string.search_user_num_format,new Object[]{data.BookNum,data.FansNum})
                        .setText(R.id.user_sign_tv,data.Sign)
                        .setVisible(R.id.user_sign_tv,!TextUtils.isEmpty(data.Sign))
                        .setImageRes(R.id.user_relation_iv, UiUtils.getRelationIconRes(data.IsFollow));
                // Tapping anywhere on the row opens the user's page, and the relation icon's own
                // click action overrides this for that icon.
                setUserCenterClick(rootView, data.UserId);
                setClickAction(R.id.user_relation_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current state is passed as UiUtils.isOdd(IsFollow), matching the
                        // low-bit follow flag that onUserRelationChangeMsg updates.
                        UserApi.toggleFollow(getActivity(), UiUtils.isOdd(data.IsFollow),data.UserId);
                    }
                });
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens in onAttach and unregistration in onDetach, so events reach the
        // fragment only while it is attached; EventBus rejects registering the same subscriber
        // twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationChangeMsg(UserRelationEvent event) {
        LogUtils.debug("onUserRelationChangeMsg:" + event.toString());
        for(RcUserJson json : adapter.getAllData()){
            // Only the first loaded row with a matching UserId is updated; the loop breaks after
            // it.
            if(!json.UserId.equals(event.userId)){
                continue;
            }
            // the low bit of IsFollow marks that the current user follows this user
            if(event.followed){
                // Setting the low bit keeps any other bits, for example 2 becomes 3 and 0 becomes
                // 1.
                json.IsFollow = json.IsFollow | 1;
            }else{
                // Masking with 2 clears the low bit and keeps only bit 1, for example 3 becomes 2
                // and 1 becomes 0.
                json.IsFollow = json.IsFollow & 2;
            }
            if(adapter != null){
                // A full refresh makes bind run again, so the relation icon picks up the new
                // IsFollow value.
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }

    @Override
    public int getEmptyViewImageRes() {
        // An empty ranking shows the friend image with the default empty text.
        return R.drawable.empty_friend;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }
}
