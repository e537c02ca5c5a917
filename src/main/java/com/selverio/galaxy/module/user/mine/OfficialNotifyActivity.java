/*
 * Shows a paged list of official notices with pull-to-refresh and load-more. onCreate binds views,
 * builds the adapter and calls onRefresh, which sets pageIndex to 1 and calls loadNotifies.
 * Scrolling to the end calls onLoadMore, which raises pageIndex before loading. Each request
 * records the page it asked for. Replies for a page that is no longer current are dropped, and
 * failures roll pageIndex back so the same page can be retried. NotifyHolder renders each entity's
 * name, avatar, read mark, text and optional picture.
 */
package com.selverio.galaxy.module.user.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.user.entity.OfficialNotityEntity;
import com.selverio.galaxy.module.user.logic.MemberLogic;

/**
 * 官方通知页
 */


public class OfficialNotifyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    /**
     * Created in onCreate before the first load, so loadNotifies can rely on it.
     */
    private MemberLogic memberLogic;
    private LinearLayoutManager layoutManager;
    /**
     * Page numbers start at 1; refresh resets to 1, load-more raises it, and a failed page moves it
     * back (a failed page 1 to 0) so the same page is asked for again.
     */
    private int pageIndex = 1;

    @Bind(R.id.toolbar_back_iv)
    ImageView back_iv;
    @Bind(R.id.toolbar_title_tv)
    TextView title_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.official_notify_rv)
    EasyRecyclerView official_notify_rv;

    /**
     * Built once in initViews; the null check keeps the listeners and footers from being attached
     * twice.
     */
    private NotifyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_notify);
        // Binding has to come before initViews, which reads the bound fields.
        ButterKnife.bind(this);
        memberLogic = new MemberLogic(this);
        initViews();
        // Starts the first load with the refresh spinner showing.
        onRefresh();
    }

    private void initViews() {
        next_tv.setVisibility(View.GONE);
        title_tv.setText("官方通知");
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        official_notify_rv.setLayoutManager(layoutManager);
        if (adapter == null) {
            adapter = new NotifyAdapter(this);
            official_notify_rv.setAdapter(adapter);
            // Registers this activity as the load-more listener, so reaching the list end shows
            // the loading footer and calls onLoadMore.
            adapter.setMore(R.layout.state_more_loading, this);
            // The retry text in the error footer resumes load-more, which calls onLoadMore again;
            // because showError already lowered pageIndex, the raise there asks for the failed
            // page once more.
            adapter.setError(R.layout.holder_connect_fail_nested_paging). findViewById(R.id.holder_refresh_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.resumeMore();
                }
            });
            official_notify_rv.setRefreshListener(this);
            official_notify_rv.setEmptyView(createEmptyView());
        }
    }

    private void loadNotifies(){
        // Captured so the callbacks can tell whether a later refresh or load-more has changed
        // pageIndex since this request went out.
        final int requestPage = pageIndex;
        memberLogic.fetchOfficialNotices(pageIndex, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handleNotifies((JsonArray<OfficialNotityEntity>)o);
            }

            @Override
            public void showError(String errorMsg) {
                ToastUtils.showToast(OfficialNotifyActivity.this, errorMsg);
                if (null != official_notify_rv) {
                    official_notify_rv.setRefreshing(false);
                }
                // Swaps the loading footer for the error footer set in initViews.
                adapter.pauseMore();
                // Only the newest request's page is rolled back. For example, a failure on page 3
                // sets pageIndex to 2, so the next load-more asks for page 3 again.
                if (pageIndex == requestPage) {
                    pageIndex -= 1;
                }
            }
            public void handleNotifies(JsonArray<OfficialNotityEntity> notifiesJa){
                // Stale replies are ignored. For example, a refresh during a page 2 load sets
                // pageIndex to 1, so the page 2 reply is discarded instead of being appended to
                // the fresh list.
                if (requestPage != pageIndex) {
                    return;
                }
                if (null != official_notify_rv) {
                    official_notify_rv.setRefreshing(false);
                }
                // The first page replaces the list, so a refresh does not duplicate old items.
                if (pageIndex == 1) {
                    adapter.clear();
                }
                adapter.addAll(notifiesJa);
                adapter.notifyDataSetChanged();
                // A null reply skips this check; NoMore ends load-more so no further pages are
                // asked for.
                if (null != notifiesJa && notifiesJa.NoMore) {
                    adapter.stopMore();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Raised before loading; showError lowers it again if this page fails.
        ++pageIndex;
        loadNotifies();
    }

    @Override
    public void onRefresh() {
        if (null != official_notify_rv) {
            official_notify_rv.setRefreshing(true);
        }
        // Reset so handleNotifies clears the adapter when the first page arrives.
        pageIndex = 1;
        loadNotifies();
    }

    @OnClick({R.id.toolbar_back_iv})
    void click(View view){
        switch (view.getId()){
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }

    /**
     * ********************************* Adapter *********************************
     */
    private class NotifyAdapter extends BaseRcAdapter<OfficialNotityEntity> {
        public NotifyAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new NotifyHolder(parent);
        }
    }

    /**
     * ********************************* ViewHolder *********************************
     */
    private class NotifyHolder extends BaseViewHolder<OfficialNotityEntity>{
        public NotifyHolder(ViewGroup parent) {
            super(parent, R.layout.item_official_notify);
        }

        @Override
        public void bind(final OfficialNotityEntity entity, int position) {
            // Flag 0 and 1 pick the name text, its colour and the avatar. Any other value sets
            // none of these, so a recycled holder keeps the previous item's values.
            if(0 == entity.Flag){
                setTextColor(R.id.notify_name_tv, context.getResources().getColor(R.color.notify_manager_name_tc)).setText(R.id.notify_name_tv, "管理员消息")
                        .setImageRes(R.id.notify_avatar_civ, R.drawable.notify_office_manager_avatar);
            } else if (1 == entity.Flag) {
                setTextColor(R.id.notify_name_tv, context.getResources().getColor(R.color.notify_official_name_tc)).setText(R.id.notify_name_tv, "官方通知")
                        .setImageRes(R.id.notify_avatar_civ, R.drawable.notify_office_avatar);
            }
            // The read marker is visible only when IsRead is 1.
            setVisible(R.id.notify_isRead, 1 == entity.IsRead? true : false)
                    .setText(R.id.notify_title_tv, entity.Content)
                    .setText(R.id.notify_time_tv, entity.CreateTime);
            ImageView notify_imge =(ImageView)findView(R.id.notify_img);
            // The picture view is hidden when Pic is empty, so a recycled row does not keep an
            // earlier item's image.
            if(!TextUtils.isEmpty(entity.Pic)){
                notify_imge.setVisibility(View.VISIBLE);
                BitmapUtils.displayAsBitmap(notify_imge,entity.Pic);
            }else {
                notify_imge.setVisibility(View.GONE);
            }
            setClickAction(R.id.item_official_notify_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only Flag 1 items route anywhere on tap; taps on Flag 0 items do nothing.
                    if(1 == entity.Flag){  // 官方通知
                        IntentRouter.routeWebNotify(activity, entity.Type, entity.Target,entity.Title);
                    }
                }
            });
        }
    }

    /**
     * Empty data view
     *
     * @return empty view
     */
    public View createEmptyView() {
        // Inflated without a parent because the recycler view takes it as its empty view.
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.holder_empty, null);
        ImageView holder_icon_iv = (ImageView) emptyView.findViewById(R.id.holder_img_iv);
        TextView holder_tip_tv = (TextView) emptyView.findViewById(R.id.holder_tip_tv);
        holder_icon_iv.setImageResource(R.drawable.empty_private_letter);
        holder_tip_tv.setText("还没有官方通知");
        return emptyView;
    }
}
