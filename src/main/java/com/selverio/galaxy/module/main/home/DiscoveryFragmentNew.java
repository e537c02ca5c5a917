/*
 * Shows a paged list of book reviews under a fixed ranking header, loading pages from ReviewApi
 * and keeping the first page in CacheStore. The paging base class calls the create and load hooks,
 * and loadPage reports each result or failure through the PagingCallback. setupList shows the
 * cached first page at once, before any network result arrives. Each review row can toggle a like,
 * and the shared ReviewJson changes only after the server confirms.
 */
package com.selverio.galaxy.module.main.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.CacheStore;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.ReviewApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.home.discovery.ReviewJson;

public class DiscoveryFragmentNew extends BasePagingFragment<ReviewJson> implements FragmentBackHandler {


    @OnClick({R.id.toolbar_search_iv})
    public void onClick(View v) {
        // The switch has one case because only the search icon is bound to this method; any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.toolbar_search_iv:
                IntentRouter.openSearch(context);
                AnalyticsHelper.recordEvent(context, "id_bs_toolbar_search_click");
                break;
        }
    }

    /**
     * This supplies the drawable shown by the empty-list state, paired with
     * getEmptyText.
     */
    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_comment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_discovery;
    }

    @Override
    protected BaseRcAdapter<ReviewJson> createAdapter() {
        return new ReviewAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createDiscoveryDivider(context);
    }

    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        // The paging base supplies the page number, and page 1 is the only page that gets cached.
        ReviewApi.getReviews(page, new ApiSubscriber<JsonArray<ReviewJson>>() {
            @Override
            public void showError(String msg) {
                ToastUtils.showToast(getActivity(), msg);
                callback.onLoadFailed();
            }

            @Override
            public void onNext(JsonArray<ReviewJson> result) {
                // The page goes to the list before caching, so a failure while saving does not
                // hold back the display.
                callback.onPageLoaded(result);

                // Only a non-null first page overwrites the cache; later pages and a null result
                // leave it unchanged.
                if (page == 1 && result != null) {
                    CacheStore.saveDiscoveryFirstPage(result);
                }
            }
        });
    }

    @Override
    protected void setupList() {
        super.setupList();

        getView().setBackgroundResource(R.color.common_divider_color_discovery);

        //有缓存就添加缓存
        adapter.removeAllHeader();
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                RankHeaderHolder holder = new RankHeaderHolder(parent);
                // RankHeaderHolder ignores the data and position values; the call only wires its
                // four click listeners.
                holder.bindData("rank", 0);
                return holder.getRootView();
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        JsonArray<ReviewJson> cache = CacheStore.loadDiscoveryFirstPage();
        // An empty cache shows nothing here, and the list waits for the network page; a cached
        // page is pushed through the fragment's own onPageLoaded.
        if (!cache.isEmpty()) {
            LogUtils.debug("cacheSize:" + cache.size());
            onPageLoaded(cache);
        }
    }

    @Override
    public boolean onBackPressed() {
        try {
            if (((MainActivity) getActivity()).getCurrentTabIndex() == 0 && scrollToTop()) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the same ReviewHolder for every view type, so the type argument is unused.
     */
    private class ReviewAdapter extends BaseRcAdapter<ReviewJson> {

        public ReviewAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ReviewHolder(viewGroup);
        }
    }

    private class ReviewHolder extends BaseRcViewHolder<ReviewJson> {

        public ReviewHolder(ViewGroup parent) {
            super(parent, R.layout.item_bookreview_item);
        }

        /**
         * The first bind and both like callbacks share this method, so the count text and selected
         * state follow the ReviewJson fields; NumUp + "" turns the count into text.
         */
        private void bindLikeState(ReviewJson review) {
            setText(R.id.br_like_num_tv, review.NumUp + "")
                    .setSelected(R.id.br_like_num_tv, UiUtils.isTrue(review.IsUp));
        }

        @Override
        public void bindData(final ReviewJson review, int position) {
            loadAd(R.id.br_cover_iv, review.Img)
                    .setText(R.id.br_category_tv, review.BookClassName)
                    .setShapeColor(R.id.br_category_tv, UiUtils.getClassColor(context, review.BookClassId0))
                    .setText(R.id.br_name_tv, review.BookName + " ")

                    .loadAvatar(R.id.br_author_avatar_civ, review.AvatarUrl)
                    .setText(R.id.br_author_name_tv, review.UserName)
                    .setText(R.id.br_author_alias_tv, review.UserTitle)
                    .setText(R.id.br_content_tv, review.Content);

            bindLikeState(review);

            // A tap anywhere on the row opens the book's detail, while the avatar, name and title
            // views open the author's user page.
            setBookDetailClick(getRootView(), review.BookId)
                    .setUserCenterActionForIds(review.UserId, R.id.br_author_avatar_civ,
                            R.id.br_author_name_tv, R.id.br_author_alias_tv);

            setClickAction(R.id.br_like_num_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // IsUp of 0 means not yet liked, so the tap sends a like; any other value
                    // sends an unlike.
                    if (review.IsUp == 0) {         //点赞
                        ReviewApi.likeReview(review.Id,
                                new ActivitySubscriber<JsonNull>((android.app.Activity) context) {
                                    @Override
                                    public void onNext(JsonNull result) {
                                        ToastUtils.showToast(getActivity(), "点赞成功");
                                        // The state changes only after the server confirms: for
                                        // example, NumUp 5 with IsUp 0 becomes 6 with IsUp 1. The
                                        // ReviewJson is changed in place, so a later rebind of
                                        // this item shows the new state.
                                        review.IsUp = 1;
                                        review.NumUp++;
                                        bindLikeState(review);
                                    }
                                });
                    } else {    //取消点赞
                        ReviewApi.unlikeReview(review.Id,
                                new ActivitySubscriber<JsonNull>((android.app.Activity) context) {
                                    @Override
                                    public void onNext(JsonNull result) {
                                        ToastUtils.showToast(getActivity(), "取消点赞成功");
                                        review.IsUp = 0;
                                        // This mirrors the like path: NumUp 6 with IsUp 1 becomes
                                        // 5 with IsUp 0 once the unlike succeeds.
                                        review.NumUp--;
                                        bindLikeState(review);
                                    }
                                });
                    }
                }
            });

        }
    }

    /**
     * Header row with four ranking images; each one opens the ranking page with its own index,
     * from 0 for the weekly image to 3 for the finish image.
     */
    private class RankHeaderHolder extends BaseRcViewHolder<String> {

        public RankHeaderHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.item_bookreview_rank_item);
        }

        @Override
        public void bindData(String data, int position) {
            findView(R.id.rank_weekly_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentRouter.openRankingPage(getActivity(), 0);
                }
            });

            findView(R.id.rank_newly_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentRouter.openRankingPage(getActivity(), 1);
                }
            });

            findView(R.id.rank_rise_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentRouter.openRankingPage(getActivity(), 2);
                }
            });

            findView(R.id.rank_finish_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentRouter.openRankingPage(getActivity(), 3);
                }
            });
        }
    }
}
