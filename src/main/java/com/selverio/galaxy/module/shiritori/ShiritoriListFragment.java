/*
 * Shows one page-loaded list of stories with replies, filtered by a content type that arrives as a
 * fragment argument. BasePagingFragment drives the paging: it calls loadPage for a page number,
 * and this class asks StoryApi for that type and page. The reply goes back through the given
 * PagingCallback, either as the loaded items or as a failure after showing the error as a toast.
 * newInstance must be used so that onCreate can read the type from the arguments before any page
 * loads.
 */
package com.selverio.galaxy.module.shiritori;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.http.api2.StoryApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.shiritori.StoryWithReplyJson;
import com.selverio.galaxy.module.shiritori.adapter.StoryWithReplyHolder;

public class ShiritoriListFragment extends BasePagingFragment<StoryWithReplyJson> {

    /**
     * Stays 0 when the fragment has no arguments. 0 is not one of the ContentTypes values, and it
     * is passed unchanged to getStoryList.
     */
    private int contentType;
    private static final String CONTENT_TYPE_KEY = "key_content_type";

    @Override
    protected BaseRcAdapter<StoryWithReplyJson> createAdapter() {
        return new ShiritoriListAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // No item decoration is supplied for this list.
        return null;
    }

    @Override
    protected void loadPage(int page, final PagingCallback callback) {
        // Bridges the API response to the paging callback. Success hands the whole JsonArray to
        // callback.onPageLoaded, and an error shows the message and reports onLoadFailed.
        ApiSubscriber<JsonArray<StoryWithReplyJson>> subscriber = new ApiSubscriber<JsonArray<StoryWithReplyJson>>() {
            @Override
            public void onNext(JsonArray<StoryWithReplyJson> msg) {
                onPageLoaded(msg);
            }

            @Override
            public void showError(String msg) {
                ToastUtils.showToast(getActivity(), msg);
                callback.onLoadFailed();
            }

            public void onPageLoaded(JsonArray<StoryWithReplyJson> chats) {
                callback.onPageLoaded(chats);
            }
        };
        // The content type and page number go straight to the API, so the server's numbering
        // decides which page `page` refers to.
        StoryApi.getStoryList(contentType, page, subscriber);
    }

    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }

    /**
     * The type is kept in the arguments Bundle, which Android restores when it recreates the
     * fragment. A field set directly would be lost at that point.
     */
    public static ShiritoriListFragment newInstance(int type) {
        ShiritoriListFragment fragment = new ShiritoriListFragment();
        Bundle args = new Bundle();
        args.putInt(CONTENT_TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null only when the fragment was constructed without newInstance.
        if (getArguments() != null) {
            contentType = getArguments().getInt(CONTENT_TYPE_KEY);
        }
    }

    /**
     * Plain int constants that are sent as-is as the content type to getStoryList.
     */
    public interface ContentTypes {
        int TYPE_ONE = 1;
        int TYPE_TWO = 2;
        int TYPE_THREE = 3;
        int TYPE_FOUR = 4;
        int TYPE_FIVE = 5;
    }

    /**
     * Every row, whatever its viewType, is rendered by a StoryWithReplyHolder.
     */
    private class ShiritoriListAdapter extends BaseRcAdapter<StoryWithReplyJson> {

        public ShiritoriListAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new StoryWithReplyHolder(parent);
        }
    }
}
