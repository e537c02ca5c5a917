/*
 * Shows the user's blocked accounts as a paged, pull-to-refresh list and lets each one be
 * unblocked after a confirmation dialog. setupRecyclerView builds the adapter once and starts with
 * onRefresh. onRefresh and onLoadMore move the shared page counter and call loadPage, whose
 * replies come back through this activity's own PagingCallback methods. onPageLoaded replaces the
 * list on page 1 and appends otherwise, while onLoadFailed pauses load-more and steps page back. A
 * confirmed unblock removes the row and posts a BookListEvent.
 */
package com.selverio.galaxy.module.user.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.user.entity.FollowUserEntity;

import org.greenrobot.eventbus.EventBus;

public class UserBlackListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, PagingCallback<FollowUserEntity> {

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;
    @Bind(R.id.toolbar_explain_iv)
    ImageView toolbar_explain_iv;

    @Bind(R.id.user_blacklist_erv)
    EasyRecyclerView user_blacklist_erv;

    private BlackListAdapter adapter;
    /**
     * page holds the number most recently requested. loadPage ignores replies for any other
     * number, and onPageLoaded reads it to decide whether to clear the list first.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_black_list);
        ButterKnife.bind(this);
        setupViews();
    }

    public void setupViews() {
        toolbar_title_tv.setText("黑名单");
        // The next label is hidden and the explain icon shown, so the toolbar's only right-hand
        // action opens BlackListExplainActivity through click.
        toolbar_next_tv.setVisibility(View.GONE);
        toolbar_explain_iv.setVisibility(View.VISIBLE);
        setupRecyclerView();
    }

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_explain_iv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_explain_iv:
                startActivity(new Intent(this, BlackListExplainActivity.class));
                break;
        }
    }

    /**
     * Errors are shown as a toast and then reported through callback.onLoadFailed so the paging
     * state can recover. A reply is dropped once page has moved off pageOffset, e.g. a later page
     * that comes back after a refresh has reset page to 1.
     */
    protected void loadPage(final int pageOffset, final PagingCallback<FollowUserEntity> callback) {
        RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getBlockedUsers(pageOffset), new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onSuccess((JsonArray) o);
            }

            @Override
            public void showError(String errorInfo) {
                if (pageOffset != page) return;
                ToastUtils.showToast(UserBlackListActivity.this, errorInfo);
                callback.onLoadFailed();
            }

            public void onSuccess(JsonArray<FollowUserEntity> followUserEntityJsonArray) {
                if (pageOffset != page) return;
                callback.onPageLoaded(followUserEntityJsonArray);
            }
        });
    }

    private void setupRecyclerView() {
        // Logs the concrete classes of the list view and its swipe-to-refresh child at debug
        // level; nothing below depends on these lines.
        LogUtils.debug("EasyRecyclerView:" + user_blacklist_erv.getClass().getName());
        LogUtils.debug("SwipeToRefresh:" + user_blacklist_erv.getSwipeToRefresh().getClass().getName());
        // The null check keeps the layout manager, divider, footers and listeners from being added
        // twice if this runs again, while onRefresh below still runs each time.
        if (adapter == null) {
            adapter = new BlackListAdapter(this);
            user_blacklist_erv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            user_blacklist_erv.addItemDecoration(DividerDecorations.createInsetDividerWithBoth(this));
            user_blacklist_erv.setAdapter(adapter);
            // setMore shows the loading footer and calls onLoadMore on this activity when the list
            // reaches its end.
            adapter.setMore(R.layout.state_more_loading, this);
            // Tapping retry in the failure footer calls adapter.resumeMore() to resume loading after a failed
            // page.
            View view = adapter.setError(R.layout.holder_connect_fail_nested_paging);
            view.findViewById(R.id.holder_refresh_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.resumeMore();
                }
            });
            // Pull-to-refresh calls onRefresh, and the empty view appears while the adapter holds
            // no rows.
            user_blacklist_erv.setRefreshListener(this);
            user_blacklist_erv.setEmptyView(createEmptyView());
        }
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Pre-increment moves page first, so this request's pageOffset equals page and its reply
        // is not dropped. If page 3 fails, onLoadFailed sets page back to 2, and the next
        // load-more asks for 3 again.
        loadPage(++page, this);
    }

    @Override
    public void onRefresh() {
        // Shows the spinner for refreshes started in code, such as the first load. Resetting page
        // to 1 makes the reply clear the old rows and makes any reply still pending for a later
        // page be ignored.
        user_blacklist_erv.setRefreshing(true);
        page = 1;
        loadPage(page, this);
    }

    @Override
    public void onPageLoaded(JsonArray<FollowUserEntity> jsonArray) {
        // Clearing only on page 1 means a refresh replaces the list while each later page is
        // appended to it.
        if (page == 1) adapter.clear();
        adapter.addAll(jsonArray);
        adapter.notifyDataSetChanged();
        // NoMore in the reply stops load-more, so no further pages are requested until a refresh.
        if (jsonArray != null && jsonArray.NoMore) adapter.stopMore();
        // Hides the pull-to-refresh spinner after any page loads, whether or not this was a
        // refresh.
        if (user_blacklist_erv != null) user_blacklist_erv.setRefreshing(false);
    }

    @Override
    public void onLoadFailed() {
        if (user_blacklist_erv != null) user_blacklist_erv.setRefreshing(false);
        // pauseMore stops load-more and leaves the failure footer showing until its retry button
        // resumes it.
        adapter.pauseMore();
        // page is rolled back so a retry asks for the same number. A failed refresh leaves page at
        // 1, since there is no earlier page to return to.
        if (page != 1) page--;
    }

    public View createEmptyView() {
        // Inflated without a parent view; the list view takes it through setEmptyView.
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.holder_empty, null);
        ImageView iv = (ImageView) emptyView.findViewById(R.id.holder_img_iv);
        TextView tv = (TextView) emptyView.findViewById(R.id.holder_tip_tv);
        iv.setImageResource(R.drawable.empty_friend);
        tv.setText("暂无黑名单列表");
        return emptyView;
    }

    /**
     * Every view type gets a BlackListHolder, so all rows use the item_user_black_list layout.
     */
    public class BlackListAdapter extends BaseRcAdapter<FollowUserEntity> {

        public BlackListAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BlackListHolder(parent);
        }

        public class BlackListHolder extends BaseViewHolder<FollowUserEntity> {

            public BlackListHolder(ViewGroup parent) {
                super(parent, R.layout.item_user_black_list);
            }

            @Override
            public void bind(final FollowUserEntity user, int position) {
                // UiUtils maps the entity's IsVip, Sex and Level values to the drawable resources
                // shown next to the avatar and name.
                loadAvatar(R.id.user_avatar_civ, user.AvatarUrlM)
                        .setImageRes(R.id.user_vip_tag_iv, UiUtils.getVipSmallIconRes(user.IsVip));
                setText(R.id.user_name_tv, user.NickName)
                        .setImageRes(R.id.user_sex_iv, UiUtils.getSexIconRes(user.Sex))
                        .setImageRes(R.id.user_level_iv, UiUtils.getLevelIconRes(user.Level));
                setUserCenterAction(R.id.user_avatar_civ, user.UserId);
                // The relation button asks for confirmation first: only onOk sends unblockUser,
                // and onCancel does nothing.
                setClickAction(R.id.user_relation_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewAlertDialogFragment.ButtonListener buttonListener = new NewAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onOk() {
                                // ActivitySubscriber is handed the activity. onNext casts the
                                // reply to JsonNull and passes it to onSuccess, which updates the
                                // list without reloading any page.
                                RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).unblockUser(user.UserId), new ActivitySubscriber(UserBlackListActivity.this.activity) {
                                    @Override
                                    public void onNext(Object o) {
                                        onSuccess((JsonNull) o);
                                    }

                                    public void onSuccess(JsonNull jsonNull) {
                                        // remove takes the user captured when the row was bound,
                                        // not a position, so it reaches the right row even if the
                                        // list has shifted since then.
                                        adapter.remove(user);
                                        BlackListAdapter.this.notifyDataSetChanged();
                                        EventBus.getDefault().post(new BookListEvent(9, ""));
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        };

                        // The message puts the user's NickName on a new line after a fixed prompt.
                        // "applySignedAlert" is the tag the dialog fragment is shown under.
                        NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("温馨提示",
                                        "是否取消拉黑\n" + user.NickName + "?", "确认", "", R.drawable.shape_alert_dialog_download_btn_bg,
                                        Color.parseColor("#ffffff"), 0, 0, true),
                                buttonListener, getSupportFragmentManager(), "applySignedAlert");
                    }
                });
            }
        }
    }
}
