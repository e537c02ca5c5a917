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
     * Private so the class is only used through its static helpers.
     */
    private PostsApi() {
    }

    /**
     * This uses subscribeScheduled, and its callback receives an Integer.
     */
    public static void getPostCount(rx.Subscriber<Integer> callback) {
        subscribeScheduled(createApi(MemberApi.class).getMyTicketNum(), callback);
    }

    /**
     * The userId is an int here, while other classes in this package use String ids.
     */
    public static void getPostsByUser(int userId, rx.Subscriber<JsonArray<PostsJson>> callback) {
        subscribe(createApi(MemberApi.class).getUserDynamics(userId), callback);
    }

    public static void getLikedPosts(int userId, rx.Subscriber<JsonArray<PostsJson>> callback) {
        subscribe(createApi(MemberApi.class).getUserDynamicsV2(userId), callback);
    }

    public static void getFollowingUsers(int id, rx.Subscriber<JsonArray<FollowUserEntity>> callback) {
        subscribe(createApi(MemberApi.class).getFollowers(id), callback);
    }

    /**
     * The keyword is forwarded unchanged, with no trimming or null check.
     */
    public static void getPostsByKeyword(int userId, String keyword, rx.Subscriber<JsonArray<PostsJson>> callback) {
        subscribe(createApi(MemberApi.class).getUserDynamic(userId, keyword), callback);
    }

}
