/*
 * Stateless static wrappers that map story actions onto the http.api StoryApi service, whose name
 * is fully qualified because it matches this class's simple name. Each wrapper builds one request
 * from its arguments, passes it with the caller's subscriber to RequestHelper.subscribe and
 * returns at once, so results arrive only through the subscriber. Reads cover lists, details,
 * single floors, comments and the user's own stories. Writes cover voting, favoriting, adding,
 * deleting and reporting. No state is shared between calls.
 */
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
 * Static wrappers over StoryService.
 */
public class StoryApi {

    private StoryApi() {}

    /**
     * listType and page are forwarded unchanged to getStoryList; this wrapper checks neither
     * value.
     */
    public static void getStoryList(int listType, int page, Subscriber<JsonArray<StoryWithReplyJson>> subscriber) {
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                        .getStoryList(listType, page), subscriber);
    }


    public static void getStoryDetail(String storyId, int page, Subscriber<StoryDetailJson> subscriber) {
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                        .getStoryDetail(storyId, page), subscriber);
    }

    /**
     * Loads one floor of a story by floorId.
     */
    public static void getStoryFloorDetail(String storyId, String floorId, int order, int page, Subscriber<StoryDetailJson> subscriber) {
        // order and page go after storyId and floorId, in the positions getStoryFloorDetail takes.
        // The reply uses the same StoryDetailJson type as getStoryDetail.
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                        .getStoryFloorDetail(storyId, floorId, order, page), subscriber);
    }

    /**
     * upvoteSolitaire and cancelSolitaireUp both deliver a StoryResultJson, while favorite and
     * unfavorite deliver JsonNull.
     */
    public static void upvoteSolitaire(String storyId, Subscriber<StoryResultJson> subscriber) {
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                        .upvoteSolitaire(storyId), subscriber);
    }


    public static void cancelSolitaireUp(String storyId, Subscriber<StoryResultJson> subscriber) {
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                        .cancelSolitaireUp(storyId), subscriber);
    }

    public static void favoriteStory(String storyId, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                .favoriteStory(storyId), subscriber);
    }

    public static void unfavoriteStory(String storyId, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                .unfavoriteStory(storyId), subscriber);
    }


    public static void deleteStory(String storyId, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                .deleteStory(storyId), subscriber);
    }

    public static void addStory(String title, String content, Subscriber<JsonNull> subscriber) {
        // addStory sends only title and content. Unlike the other write calls, it passes no story
        // id.
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                .addStory(title, content), subscriber);
    }

    public static void addSolitaire(String storyId, String floorId, String content, int isComment, Subscriber<StoryResultJson> subscriber) {
        // isComment is an int sent as given after storyId, floorId and content. addSolitaire
        // returns a StoryResultJson, like the vote calls.
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                .addSolitaire(storyId, floorId, content, isComment), subscriber);
    }

    public static void getStoryCommentList(String storyId, String floorId, int page, Subscriber<StoryCommentDetailJson> subscriber) {
        // Comments are paged per floor, so the call needs storyId and floorId as well as the page.
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                        .getStoryCommentList(storyId, floorId, page), subscriber);
    }

    public static void getMyStories(int page, Subscriber<JsonArray<UserJoinShiritorJson>> subscriber) {
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                        .getMyStories(page), subscriber);
    }


    public static void reportStory(int reportType, String storyId, String note, String images, Subscriber<JsonNull> subscriber) {
        // images is passed as one String rather than as files, so this call uploads nothing
        // itself.
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.StoryApi.class)
                .reportStory(reportType, storyId, note, images), subscriber);
    }

}
