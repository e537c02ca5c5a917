/*
 * Lists one user's posts, using a user id and a nested flag that newInstance puts in the arguments
 * and onCreate reads back. fetchPosts passes the user id with each page. The flag decides whether
 * the list uses NestedLinearLayoutManager or the base layout manager.
 */
package com.selverio.galaxy.module.posts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.selverio.galaxy.http.api2.PostsApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.member.posts.PostsJson;
import com.selverio.galaxy.widget.NestedLinearLayoutManager;

/**
 * 某个用户的动态列表
 */
public class UserPostsFragment extends BasePostsFragment {
    /**
     * Public argument key for the nested flag.
     */
    public static final String NESTED_KEY = "KEY_UI_NESTED";
    private String userId;
    private boolean nested;

    @Override
    protected void fetchPosts(int page, ApiSubscriber<JsonArray<PostsJson>> subscriber) {
        PostsApi.getUserDynamic(page, userId, subscriber);
    }

    /**
     * Shorthand for a list that is not nested.
     */
    public static UserPostsFragment forUser(String userId) {
        return newInstance(userId, false);
    }

    public static UserPostsFragment newInstance(String userId, boolean nested) {
        UserPostsFragment postsFragment = new UserPostsFragment();
        Bundle args = new Bundle();
        args.putString("key_user_id", userId);
        args.putBoolean(NESTED_KEY, nested);
        postsFragment.setArguments(args);
        return postsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("key_user_id");
            // The flag defaults to false when missing. Without arguments, userId stays null and
            // fetchPosts passes that null to the request.
            nested = getArguments().getBoolean(NESTED_KEY, false);
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Nested mode swaps in NestedLinearLayoutManager; otherwise the paging base's default
        // manager applies.
        if (nested) {
            return new NestedLinearLayoutManager(context);
        } else {
            return super.createLayoutManager();
        }
    }

}
