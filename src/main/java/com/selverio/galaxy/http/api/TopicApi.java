/*
 * Declares the topic endpoints: paged topic lists, friends' favourite topics, topic detail,
 * replies and share lists, posting topics and replies, voting, cancelling a vote, and deletion.
 * Most calls are form-encoded posts keyed by a TopicId string. addTopic is multipart instead, so
 * image parts can travel with the text. Paths are sent exactly as written, including the letter
 * case of "topic/" and "Topic/".
 */
package com.selverio.galaxy.http.api;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.member.posts.PostsJson;
import com.selverio.galaxy.http.json.topic.FriendRcJson;
import com.selverio.galaxy.http.json.topic.TopicJson;
import com.selverio.galaxy.http.json.topic.detail.TopicReplyJson;
import com.selverio.galaxy.http.json.topic.detail.TopicShareJson;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface TopicApi {

    /**
     * 话题列表
     */
    @FormUrlEncoded
    @POST("topic/getList")
    rx.Observable<JsonResponse<JsonArray<TopicJson>>> getTopicList(@Field("Page") int page);

    /**
     * 关注话题列表
     */
    @FormUrlEncoded
    @POST("Topic/friendFavV2")
    rx.Observable<JsonResponse<FriendRcJson>> getFriendFavoriteTopics(@Field("Page") int page,
                                                          @Field("TopicId") String topicId);

    /**
     * 话题详情
     */
    @FormUrlEncoded
    @POST("topic/detail")
    rx.Observable<JsonResponse<PostsJson>> getTopicDetail(@Field("TopicId") String topicId);

    /**
     * Pages through a topic's replies. Page and TopicId are both form fields, and the result is a
     * JsonArray of TopicReplyJson.
     */
    @FormUrlEncoded
    @POST("topic/getTopicReplyList")
    rx.Observable<JsonResponse<JsonArray<TopicReplyJson>>> getTopicReplies(@Field("TopicId") String topicId,
                                                               @Field("Page") int page);

    /**
     * Posts reply text under Content; Retrofit URL-encodes it, and the reply payload is JsonNull.
     */
    @FormUrlEncoded
    @POST("Topic/addReply")
    rx.Observable<JsonResponse<JsonNull>> addTopicReply(@Field("TopicId") String topicId,
                                                    @Field("Content") String content);

    /**
     * The caller wraps each text value in a RequestBody. The named parts RefItem, RefId, Content
     * and addComment are sent as form-data under those names, while each MultipartBody.Part in the
     * list brings its own name and headers. Retrofit skips a null part instead of sending it
     * empty.
     */
    @Multipart
    @POST("Topic/add")
    rx.Observable<JsonResponse<JsonNull>> addTopic(@Part("RefItem") RequestBody refItem,
                                               @Part("RefId") RequestBody refId,
                                               @Part("Content") RequestBody content,
                                               @Part List<MultipartBody.Part> file,
                                               @Part("addComment") RequestBody addComment);

    /**
     * Sends only TopicId. cancelTopicVote posts the same single field to Topic/voteCancel.
     */
    @FormUrlEncoded
    @POST("Topic/voteOnTopicReply")
    rx.Observable<JsonResponse<JsonNull>> voteTopicReply(@Field("TopicId") String topicId);

    /**
     * 话题分享人员列表
     */
    @FormUrlEncoded
    @POST("topic/getTopicShareList")
    rx.Observable<JsonResponse<JsonArray<TopicShareJson>>> getTopicShares(@Field("TopicId") String topicId,
                                                              @Field("Page") int page);

    /**
     * 取消点赞
     */
    @FormUrlEncoded
    @POST("Topic/voteCancel")
    rx.Observable<JsonResponse<JsonNull>> cancelTopicVote(@Field("TopicId") String topicId);

    /**
     * 删除话题
     */
    @FormUrlEncoded
    @POST("Topic/delete")
    rx.Observable<JsonResponse<JsonNull>> deleteTopic(@Field("TopicId") String topicId);

}
