package com.selverio.galaxy.http.api2;

import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.shiritori.StoryCommentDetailJson;
import com.selverio.galaxy.http.json.shiritori.StoryDetailJson;
import com.selverio.galaxy.http.json.shiritori.StoryResultJson;
import com.selverio.galaxy.http.json.shiritori.StoryWithReplyJson;
import com.selverio.galaxy.http.json.shiritori.UserJoinShiritorJson;

import rx.Subscriber;

/**
 * Static wrappers over StoryService. Several methods here call an endpoint whose name differs from
 * the wrapper's own name; callers get the endpoint's behaviour, so check the called method before
 * relying on the wrapper name.
 */
public class StoryApi {

    private StoryApi() {}

    public static void getStories(int page, int tag, Subscriber<JsonArray<StoryWithReplyJson>> subscriber) {
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                        .getStoryList(page, tag), subscriber);
    }


    public static void getStory(String id, int page, Subscriber<StoryDetailJson> subscriber) {
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                        .getStoryDetail(id, page), subscriber);
    }

    /**
     * Loads one floor of a story by floorId, with the same page and tag pairing as getStories.
     */
    public static void getStoryPage(String id, String floorId, int page, int tag, Subscriber<StoryDetailJson> subscriber) {
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                        .getStoryFloorDetail(id, floorId, page, tag), subscriber);
    }

    /**
     * Sends upvoteSolitaire for the id and returns a StoryResultJson.
     */
    public static void getStoryResult(String id, Subscriber<StoryResultJson> subscriber) {
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                        .upvoteSolitaire(id), subscriber);
    }


    /**
     * Sends cancelSolitaireUp for the id, the reverse of the call in getStoryResult.
     */
    public static void getStoryRank(String id, Subscriber<StoryResultJson> subscriber) {
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                        .cancelSolitaireUp(id), subscriber);
    }

    /**
     * Sends favoriteStory; closeStory sends unfavoriteStory for the same id.
     */
    public static void deleteStory(String id, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                .favoriteStory(id), subscriber);
    }

    public static void closeStory(String id, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                .unfavoriteStory(id), subscriber);
    }


    /**
     * This is the wrapper that sends deleteStory.
     */
    public static void finishStory(String id, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                .deleteStory(id), subscriber);
    }

    public static void joinStory(String userId, String storyId, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                .addStory(userId, storyId), subscriber);
    }

    /**
     * repid is passed as an int alongside the text and image of the reply.
     */
    public static void replyStory(String id, String content_desc, String content_img, int repid, Subscriber<StoryResultJson> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                .addSolitaire(id, content_desc, content_img, repid), subscriber);
    }

    public static void getStoryComment(String id, String replyId, int page, Subscriber<StoryCommentDetailJson> subscriber) {
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                        .getStoryCommentList(id, replyId, page), subscriber);
    }

    /**
     * Takes an int id, unlike the String ids used elsewhere in this class, and calls getMyStories.
     */
    public static void getStoryMembers(int id, Subscriber<JsonArray<UserJoinShiritorJson>> subscriber) {
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                        .getMyStories(id), subscriber);
    }


    /**
     * Sends reportStory with the type, text, image and bid.
     */
    public static void createStory(int type, String content_desc, String content_image, String bid, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                .reportStory(type, content_desc, content_image, bid), subscriber);
    }

}
