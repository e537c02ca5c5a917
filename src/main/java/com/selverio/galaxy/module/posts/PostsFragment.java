/*
 * Main post feed. It shows the cached first page as soon as the list is set up, then replaces the
 * cache whenever a non-empty page 1 arrives. A header row and a floating button both open the
 * new-topic screen; the button hides while scrolling down or at rest, and shows while scrolling up
 * or when the list is empty. Each fetch first clears a notification and posts NoOpMsg, and the
 * back key first tries to scroll the list to the top.
 */
package com.selverio.galaxy.module.posts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.event.NoOpMsg;
import com.selverio.galaxy.common.CacheStore;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.entity.socket.MyNotify;
import com.selverio.galaxy.http.api2.PostsApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.member.posts.PostsJson;
import com.selverio.galaxy.widget.ScrollListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态列表，第一页数据会被缓存
 */
public class PostsFragment extends BasePostsFragment implements FragmentBackHandler {

    @Bind(R.id.posts_add_float_btn_iv)
    ImageView posts_add_float_btn_iv;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_posts;
    }

    @Override
    protected void setupList() {
        super.setupList();

        /**
         * 加载缓存
         */
        JsonArray cacheData = CacheStore.loadPostsFirstPage();
        // Nothing is shown from the cache when it is empty, so the first run waits for the network
        // page.
        if (!cacheData.isEmpty()) {
            LogUtils.debug("cacheData:" + cacheData.size());
            // The cache is written after filtering in loadPage, so its entries go straight to the
            // list without being filtered again.
            onPageLoaded(cacheData);
        }

        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                // Inflated against erv without attaching, so the header gets the list's layout
                // params while the adapter adds the view itself.
                View headView = LayoutInflater.from(context).inflate(R.layout.include_posts_add_head, erv, false);
                headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentRouter.openNewTopic(context);
                    }
                });
                return headView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        erv.setOnScrollListener(new ScrollListener() {
            @Override
            public void onScrollDown() {
                super.onScrollDown();
                posts_add_float_btn_iv.setVisibility(View.GONE);
            }

            @Override
            public void onScrollUp() {
                super.onScrollUp();
                posts_add_float_btn_iv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollIdle() {
                super.onScrollIdle();
                // At rest the button hides unless the list has no posts, so an empty feed still
                // offers a way to post.
                posts_add_float_btn_iv.setVisibility(View.GONE);

                if (adapter.getAllData().isEmpty()) {
                    posts_add_float_btn_iv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollChanged() {
                super.onScrollChanged();
            }
        });

    }

    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        fetchPosts(page, new ApiSubscriber<JsonArray<PostsJson>>() {
            @Override
            public void onNext(JsonArray<PostsJson> jsonArray) {
                onPageLoaded(jsonArray);
            }

            public void onPageLoaded(JsonArray<PostsJson> data) {
                if (filterInvalidPosts()) {
                    PostsJson.filterInvalidData(data);
                }
                callback.onPageLoaded(data);
                // Only a non-empty page 1 is saved, and only after the list has received it. For
                // example, a page 1 with 0 posts leaves the previous cache in place, and page 2 is
                // never cached.
                if (page == 1 && data != null && !data.isEmpty()) {
                    /**
                     * 保存缓存
                     */
                    CacheStore.savePostsFirstPage(data);
                }
            }

            @Override
            public void showError(String message) {
                ToastUtils.showToast(getActivity(), message);
                callback.onLoadFailed();
            }
        });
    }

    @OnClick({R.id.posts_add_float_btn_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.posts_add_float_btn_iv:
                IntentRouter.openNewTopic(context);
                break;

        }
    }

    @Override
    protected void fetchPosts(int page, ApiSubscriber<JsonArray<PostsJson>> subscriber) {
        // This runs for every page, so refresh and load-more alike clear this notification and
        // post a NoOpMsg before the request goes out.
        MyNotify.getInstance().removeNotify(1, context);
        EventBus.getDefault().post(new NoOpMsg());
        PostsApi.getUserDynamicsV2(page, subscriber);
    }

    @Override
    public boolean onBackPressed() {
        // A back press first goes to scrollToTop and is consumed if that returns true. Otherwise
        // it is offered to BackHandlerHelper, whose result is returned; true means the press was
        // consumed.
        if (scrollToTop()) {
            return true;
        }
        return BackHandlerHelper.handleBackPress(this);
    }
}
