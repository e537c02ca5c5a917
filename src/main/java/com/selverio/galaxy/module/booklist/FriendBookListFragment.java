/*
 * Shows one paged list of friends' book lists: created, favorited or submitted, chosen by
 * contentType from the arguments. loadPage picks the server endpoint for that type and passes
 * results to the paging base through one shared callback. Tapping a row opens that list's detail.
 * Any RefreshBookListEvent reloads the list, and the fragment is registered on the EventBus from
 * onCreate to onDestroy.
 */
package com.selverio.galaxy.module.booklist;

import android.os.Bundle;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.booklist.RefreshBookListEvent;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.BookListNavigator;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.http.common.ApiCallback;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.booklist.adapter.FriendBookListAdapter;
import com.selverio.galaxy.module.booklist.entity.FriendBookListEntity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 描述：书友书单列表
 */

public class FriendBookListFragment extends BasePagingFragment<FriendBookListEntity> {

    /**
     * One of the ContentType values. It stays 0 when there are no arguments, which matches no
     * branch in loadPage, so then no request is made.
     */
    private int contentType;

    private static final String KEY_CONTENT_TYPE = "key_content_type";

    public static FriendBookListFragment newInstance(int contentType){
        FriendBookListFragment fragment = new FriendBookListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CONTENT_TYPE, contentType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so refreshBookList can receive events for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            contentType = getArguments().getInt(KEY_CONTENT_TYPE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_book;
     }

    @Override
    public String getEmptyText() {
        // Only the submitted tab shows its own empty text; created and favorite share one message.
        return ContentType.TYPE_SUBMITTED == contentType ? "暂时还没有任何投稿哦" : "暂时还没有书单哦";
    }

    @Override
    protected BaseRcAdapter<FriendBookListEntity> createAdapter() {
        // The second argument is true only for the submitted tab, so the adapter can show
        // submitted lists differently.
        final FriendBookListAdapter adapter = new FriendBookListAdapter(getActivity(), ContentType.TYPE_SUBMITTED == contentType);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The clicked row's id and name open the book list detail screen.
                FriendBookListEntity entity = adapter.getItem(pos);
                BookListNavigator.openDetail(getActivity(), entity.Id, entity.ListName);
            }
        });
        return adapter;
    }

    @Override
    protected void loadPage(int page, PagingCallback pageLoader) {
        // One callback serves all three endpoints; results go to onPageLoaded, and errors show a
        // toast and call onLoadFailed.
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onNext(Object obj) {
                handleResult((JsonArray<FriendBookListEntity>) obj);
            }

            public void handleResult(JsonArray<FriendBookListEntity> array) {
                onPageLoaded(array);
            }

            @Override
            public void onFailure(String err) {
                ToastUtils.show(getActivity(), err);
                onLoadFailed();
            }
        };
        // Picks the endpoint by contentType and requests the same page number from it.
        if (ContentType.TYPE_CREATED == contentType){
            RequestHelper.subscribe(ApiClient.createApi(BookListService.class).getCreatedBookLists(page), callback);
        } else if (ContentType.TYPE_FAVORITE == contentType){
            RequestHelper.subscribe(ApiClient.createApi(BookListService.class).getFavoriteBookLists(page), callback);
        } else if (ContentType.TYPE_SUBMITTED == contentType){
            RequestHelper.subscribe(ApiClient.createApi(BookListService.class).getSubmittedBookLists(page), callback);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookList(RefreshBookListEvent event){
        onRefresh();
    }

    /**
     * Values stored under KEY_CONTENT_TYPE and compared in loadPage, createAdapter and
     * getEmptyText.
     */
    public interface ContentType{
        int TYPE_CREATED = 1;
        int TYPE_FAVORITE = 2;
        int TYPE_SUBMITTED = 3;
    }
}
