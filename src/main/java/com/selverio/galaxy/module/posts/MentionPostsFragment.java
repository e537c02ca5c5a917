package com.selverio.galaxy.module.posts;

import com.ixleria.android.kooreader.galaxy.api.GalaxyApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.member.posts.PostsJson;

/**
 * Lists posts that mention the user. Invalid entries are kept, because filterInvalidPosts returns
 * false.
 */
@Deprecated
public class MentionPostsFragment extends BasePostsFragment {

    @Override
    protected void fetchPosts(int page, ApiSubscriber<JsonArray<PostsJson>> subscriber) {
        // The page number is passed to the API unchanged.
        GalaxyApi.loadAtToMe(page, subscriber);

    }

    @Override
    protected boolean filterInvalidPosts() {
        return false;
    }

}
