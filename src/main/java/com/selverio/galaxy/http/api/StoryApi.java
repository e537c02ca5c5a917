/*
 * Lists the story relay calls: story lists and a user's joined stories, story, floor and comment
 * reads, posting stories and relays or comments, upvotes and their cancellation, favourites,
 * reports and deletion. Story and floor identifiers travel as Strings, while pages, list types,
 * order and the comment flag travel as ints. The calls that change state return either
 * StoryResultJson or JsonNull.
 */
package com.selverio.galaxy.http.api;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.shiritori.StoryCommentDetailJson;
import com.selverio.galaxy.http.json.shiritori.StoryDetailJson;
import com.selverio.galaxy.http.json.shiritori.StoryResultJson;
import com.selverio.galaxy.http.json.shiritori.StoryWithReplyJson;
import com.selverio.galaxy.http.json.shiritori.UserJoinShiritorJson;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit service for the story (shiritori) endpoints; every call is a form-encoded POST whose
 * result is wrapped in JsonResponse and returned as rx.Observable.
 */
public interface StoryApi {

    /**
     * 故事列表
     */
    @FormUrlEncoded
    @POST("story/getStoryList")
    rx.Observable<JsonResponse<JsonArray<StoryWithReplyJson>>> getStoryList(@Field("ListType") int listType,
                                                                @Field("Page") int page);

    /**
     * 我参与的故事列表
     */
    @FormUrlEncoded
    @POST("story/myStoryList")
    rx.Observable<JsonResponse<JsonArray<UserJoinShiritorJson>>> getMyStories(@Field("Page") int page);


    /**
     * 故事举报
     */
    @FormUrlEncoded
    @POST("story/report")
    rx.Observable<JsonResponse<JsonNull>> reportStory(@Field("Type") int reportType,
                                    @Field("StoryId") String storyId,
                                    @Field("Note") String note,
                                    @Field("Images") String images);

    /**
     * 接龙点赞
     */
    @FormUrlEncoded
    @POST("story/solitaireUp")
    rx.Observable<JsonResponse<StoryResultJson>> upvoteSolitaire(
            @Field("StoryId") String solId
    );

    /**
     * Sends only StoryId and Page. getStoryFloorDetail posts to the same story/getStoryDetail path
     * and adds FloorId and Order, so changing this path changes both methods.
     */
    @FormUrlEncoded
    @POST("story/getStoryDetail")
    rx.Observable<JsonResponse<StoryDetailJson>> getStoryDetail(@Field("StoryId") String storyId,
                                                    @Field("Page") int page);

    /**
     * Title and Content are URL-encoded by Retrofit, so callers pass raw text. The payload type is
     * JsonNull, so nothing beyond the JsonResponse wrapper is parsed.
     */
    @FormUrlEncoded
    @POST("story/addStory")
    rx.Observable<JsonResponse<JsonNull>> addStory(@Field("Title") String title,
                                       @Field("Content") String content);

    /**
     * Comments are addressed by both StoryId and FloorId, plus Page. The result is a single
     * StoryCommentDetailJson rather than a JsonArray.
     */
    @FormUrlEncoded
    @POST("story/getStoryCommentList")
    rx.Observable<JsonResponse<StoryCommentDetailJson>> getStoryCommentList(
            @Field("StoryId") String storyId,
            @Field("FloorId") String floorId,
            @Field("Page") int page);

    /**
     * 获取故事楼层详情
     */
    @FormUrlEncoded
    @POST("story/getStoryDetail")
    rx.Observable<JsonResponse<StoryDetailJson>> getStoryFloorDetail(@Field("StoryId") String storyId,
                                                         @Field("FloorId") String floorId,
                                                         @Field("Order") int order,
                                                         @Field("Page") int page);

    /**
     * 发布接龙/评论
     */
    @FormUrlEncoded
    @POST("story/addSolitaire")
    rx.Observable<JsonResponse<StoryResultJson>> addSolitaire(
            @Field("StoryId") String storyId,
            @Field("FloorId") String floorId,
            @Field("Content") String content,
            @Field("IsComment") int isComment
    );


    /**
     * 取消接龙点赞
     */
    @FormUrlEncoded
    @POST("story/solitaireUpCancle")
    rx.Observable<JsonResponse<StoryResultJson>> cancelSolitaireUp(
            @Field("StoryId") String solId
    );

    /**
     * 故事收藏
     */
    @FormUrlEncoded
    @POST("story/favorite")
    rx.Observable<JsonResponse<JsonNull>> favoriteStory(
            @Field("StoryId") String storyId
    );

    /**
     * 取消故事收藏
     */
    @FormUrlEncoded
    @POST("story/unFavorite")
    rx.Observable<JsonResponse<JsonNull>> unfavoriteStory(@Field("StoryId") String storyId);

    /**
     * 删除故事
     */
    @FormUrlEncoded
    @POST("story/delStory")
    rx.Observable<JsonResponse<JsonNull>> deleteStory(@Field("StoryId") String storyId);
}
