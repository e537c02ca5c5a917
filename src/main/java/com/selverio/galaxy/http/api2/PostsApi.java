/*
 * Passes member-related requests to MemberApi through createApi, covering the ticket count, post
 * feeds and followers, and delivers each result to the caller's subscriber. getMyTicketNum uses
 * subscribeScheduled and the others use subscribe. The class keeps no state.
 */
package com.selverio.galaxy.http.api2;

import com.selverio.galaxy.http.api.MemberApi;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.member.posts.PostsJson;
import com.selverio.galaxy.module.user.entity.FollowUserEntity;

import static com.selverio.galaxy.http.ApiClient.createApi;
import static com.selverio.galaxy.http.RequestHelper.subscribe;
import static com.selverio.galaxy.http.RequestHelper.subscribeScheduled;

/**
 * User posts related APIs
 */
public class PostsApi {

    /**
     * The private constructor prevents instances, so only the static methods are used.
     */
    private PostsApi() {
    }

    public static void getMyTicketNum(rx.Subscriber<Integer> callback) {
        subscribeScheduled(createApi(MemberApi.class).getMyTicketNum(), callback);
    }

    public static void getUserDynamics(int page, rx.Subscriber<JsonArray<PostsJson>> callback) {
        subscribe(createApi(MemberApi.class).getUserDynamics(page), callback);
    }

    public static void getUserDynamicsV2(int page, rx.Subscriber<JsonArray<PostsJson>> callback) {
        // Takes the same argument and result type as getUserDynamics but calls the service's
        // getUserDynamicsV2.
        subscribe(createApi(MemberApi.class).getUserDynamicsV2(page), callback);
    }

    public static void getFollowers(int page, rx.Subscriber<JsonArray<FollowUserEntity>> callback) {
        subscribe(createApi(MemberApi.class).getFollowers(page), callback);
    }

    /**
     * The userId is forwarded unchanged, with no trimming or null check.
     */
    public static void getUserDynamic(int page, String userId, rx.Subscriber<JsonArray<PostsJson>> callback) {
        // page comes before userId in both this method and the service call.
        subscribe(createApi(MemberApi.class).getUserDynamic(page, userId), callback);
    }

}
