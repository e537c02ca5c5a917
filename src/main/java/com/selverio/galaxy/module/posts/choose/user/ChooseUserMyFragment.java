/*
 * Shows the follow list returned by PostsApi.getFollowers as a paged list and lets the user pick
 * one entry. Each page is converted from FollowUserEntity to UserJson and handed to the paging
 * callback. A tap on a row or on the search prompt goes to the host activity through UserCallBack,
 * which onAttach requires and onDetach drops.
 */
package com.selverio.galaxy.module.posts.choose.user;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.http.api2.PostsApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.search.UserJson;
import com.selverio.galaxy.module.posts.choose.adapter.ChooseUserAdapter;
import com.selverio.galaxy.module.user.entity.FollowUserEntity;

public class ChooseUserMyFragment extends BasePagingFragment<UserJson> {

    @Bind(R.id.toolbar_title_tv)
    TextView toolbarTitleTv;
    @Bind(R.id.choose_to_search_tv)
    TextView chooseToSearchTv;
    private UserCallBack callBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time is what lets the click handlers below use callBack without a null
        // check.
        if (context instanceof UserCallBack){
            callBack = (UserCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement UserCallBack");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callBack = null;
    }

    @OnClick({R.id.toolbar_back_iv, R.id.choose_to_search_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                // The activity finishes without setting a result, so the caller receives
                // RESULT_CANCELED.
                getActivity().finish();
                break;
            case R.id.choose_to_search_tv:
                callBack.openSearch();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_my;
    }

    @Override
    protected BaseRcAdapter<UserJson> createAdapter() {
        return new ChooseUserAdapter(context);
    }

    @Override
    protected void setupList() {
        super.setupList();
        // The clicked position indexes the adapter's current items, so the picked user is the one
        // shown in that row.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                UserJson user = adapter.getItem(i);
                callBack.onUserChosen(user);
            }
        });
        toolbarTitleTv.setText(R.string.choose_my_user_title);
        chooseToSearchTv.setText(R.string.choose_my_user_search_hint);
    }

    /**
     * Converts each follow-list page into UserJson rows, so this list shares ChooseUserAdapter and
     * the UserJson result type with the search list.
     */
    @Override
    protected void loadPage(final int page, final PagingCallback callback){
        PostsApi.getFollowers(page, new ApiSubscriber<JsonArray<FollowUserEntity>>() {
            @Override
            public void onNext(JsonArray<FollowUserEntity> users) {
                handleUsers(users);
            }

            @Override
            public void showError(String error) {
                ToastUtils.showToast(getActivity(), error);
                // The failure goes to the user as a toast and to the paging callback, so the
                // pending load ends.
                callback.onLoadFailed();
            }

            public void handleUsers(JsonArray<FollowUserEntity> users) {
                if (null == users) {
                    // A null body is passed on as a null page rather than as an empty list.
                    callback.onPageLoaded(null);
                }else {
                    JsonArray<UserJson> jsonUsers = new JsonArray<UserJson>();
                    // The server's end-of-list flag must be copied by hand because only the items
                    // are converted; for example, a final page of 7 entries gives 7 UserJson rows
                    // with NoMore still true.
                    jsonUsers.NoMore = users.NoMore;
                    for (FollowUserEntity user : users) {
                        jsonUsers.add(UserJson.get(user));
                    }
                    callback.onPageLoaded(jsonUsers);
                }
            }
        });
    }

    @Override
    public int getEmptyViewImageRes(){
        return R.drawable.empty_friend;
    }

    @Override
    public String getEmptyText(){
        return context.getString(R.string.empty_tip_empty_default);
    }
}
