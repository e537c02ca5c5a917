/*
 * Pages through activities, showing each as a card with title, subtitle and cover image that opens
 * the activity's page when tapped. newInstance stores the toolbar title in the arguments, onCreate
 * reads it back and setupList puts it on the toolbar before the base class builds the list. For
 * each page the base class calls loadPage, which requests that page of the activity list and hands
 * results or failures to the PagingCallback.
 */
package com.selverio.galaxy.module.huodong;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.huodong.entity.HuoDongEntity;

/**
 * 活动
 */
public class HuoDongListFragment extends BasePagingFragment<HuoDongEntity> {

    private String title;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;

    /**
     * Both the back icon and the title are routed here, but only the back icon has a case; it
     * finishes the hosting activity.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_title_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                getActivity().finish();
                break;
        }
    }

    /**
     * The title travels in the arguments under "TITLE", which the fragment framework restores when
     * it recreates the fragment, so onCreate can read it back.
     */
    public static HuoDongListFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        HuoDongListFragment fragment = new HuoDongListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, such as when built by the plain constructor, title stays null and the
        // toolbar falls back to the default text.
        if (getArguments() != null) {
            title = getArguments().getString("TITLE");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_huodong_more;
    }

    @Override
    protected void setupList() {
        // A null or empty title shows the default "专题汇总" (topics roundup) heading; the title is
        // set before super.setupList builds the list.
        toolbar_title_tv.setText(TextUtils.isEmpty(title) ? "专题汇总" : title);
        super.setupList();
    }

    @Override
    protected BaseRcAdapter<HuoDongEntity> createAdapter() {
        return new HuoDongAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // A transparent color means the divider draws nothing visible and only spaces the cards.
        return DividerDecorations.createDividerDecoration(
                context,
                R.color.system_transparent,
                R.dimen.common_divide_padding_11,
                R.dimen.common_divide_padding_0,
                R.dimen.common_divide_padding_0,
                false, false);
    }

    @Override
    protected void loadPage(int page, final PagingCallback callback) {

        // The page number goes straight to getActivityList; a loaded page goes to the callback,
        // and an error shows a toast and reports onLoadFailed.
        RequestHelper.subscribe(
                ApiClient.createApi(CommonApi.class).getActivityList(page),
                new ApiSubscriber<JsonArray<HuoDongEntity>>() {
                    @Override
                    public void onNext(JsonArray<HuoDongEntity> value) {
                        onPageLoaded(value);
                    }

                    @Override
                    public void showError(String msg) {
                        ToastUtils.showToast(getActivity(), msg);
                        callback.onLoadFailed();
                    }

                    public void onPageLoaded(JsonArray<HuoDongEntity> json) {
                        callback.onPageLoaded(json);
                    }
                }
        );
    }

    @Override
    public int getEmptyIcon() {
        return 0;
    }

    @Override
    public String getEmptyText() {
        return "";
    }


    public class HuoDongAdapter extends BaseRcAdapter<HuoDongEntity> {

        public HuoDongAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new HuoDongViewHolder(parent);
        }

        public class HuoDongViewHolder extends BaseViewHolder<HuoDongEntity> {

            public HuoDongViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_huodong_list);
            }

            @Override
            public void bind(final HuoDongEntity item, int position) {

                setText(R.id.huodong_title, item.Title)
                        .setText(R.id.huodong_desc, item.SubTitle);


                BitmapUtils.displayAd((ImageView) findView(R.id.huodong_cover), item.Pic);

                // Tapping the card opens the activity's page by its ActivityUrl, with Title as the
                // page title.
                setClickAction(R.id.huodong_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentRouter.openHuodong(context, item.ActivityUrl, item.Title);
                    }
                });
            }
        }
    }
}
