/*
 * Static wrappers over the http.api TopicApi service for creating, listing, reading, replying to,
 * voting on and deleting topics, and for friend recommendations. Most wrappers pass their
 * arguments straight through and hand the call to RequestHelper.subscribe with the caller's
 * subscriber. createTopic differs: it turns its fields into multipart form parts and, when images
 * are given, converts the image paths to files and then to image/jpg parts before sending.
 */
package com.selverio.galaxy.http.api2;

import android.support.annotation.Nullable;

import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.common.MultipartUtils;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.member.posts.PostsJson;
import com.selverio.galaxy.http.json.topic.FriendRcJson;
import com.selverio.galaxy.http.json.topic.TopicJson;
import com.selverio.galaxy.http.json.topic.detail.TopicReplyJson;
import com.selverio.galaxy.http.json.topic.detail.TopicShareJson;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import rx.Subscriber;

public class TopicApi {

    private TopicApi() {}

    /**
     * images may be null or empty, and then no image parts are sent. Each int is turned into a
     * string form part, so refItem 3 goes out as "3".
     */
    public static void createTopic(int refItem, String refId, String content, @Nullable List<String> images, int addComment, Subscriber<JsonNull> subscriber) {
        // files and body stay null unless there is at least one image, and then addTopic receives
        // a null part list. Because refId is joined with an empty string, a null refId would be
        // sent as the text null.
        List<File> files = null;
        List<MultipartBody.Part> body = null;
        // The size check sends an empty list down the same path as null.
        if (images != null && images.size() > 0) {
            files = MultipartUtils.toFiles(images);
            body = MultipartUtils.buildPartList(files, "image/jpg");
        }
        // The field order must match addTopic: refItem, refId, content, images, addComment.
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.TopicApi.class)
                .addTopic(MultipartUtils.createFormBody(refItem + ""),
                        MultipartUtils.createFormBody(refId + ""),
                        MultipartUtils.createFormBody(content),
                        body,
                        MultipartUtils.createFormBody(addComment + "")), subscriber);
    }

    public static void getTopics(int page, Subscriber<JsonArray<TopicJson>> subscriber) {
        // Topics are listed through getTopicList, one page at a time.
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.TopicApi.class)
                        .getTopicList(page), subscriber);
    }

    public static void getTopicDetail(String topicId, Subscriber<PostsJson> subscriber) {
        // The detail reply is typed PostsJson, not TopicJson.
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.TopicApi.class)
                        .getTopicDetail(topicId), subscriber);
    }


    /**
     * Replies and the shares in the next method are both paged by topic id, with the id before the
     * page.
     */
    public static void getTopicReplies(String id, int page, Subscriber<JsonArray<TopicReplyJson>> subscriber) {
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.TopicApi.class)
                        .getTopicReplies(id, page), subscriber);
    }

    public static void getTopicShares(String id, int page, Subscriber<JsonArray<TopicShareJson>> subscriber) {
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.TopicApi.class)
                        .getTopicShares(id, page), subscriber);
    }


    public static void replyTopic(String id, String content, Subscriber<JsonNull> subscriber) {
        // replyTopic sends addTopicReply with only the id and the text; no multipart body is built
        // for replies.
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.TopicApi.class)
                .addTopicReply(id, content), subscriber);
    }

    public static void likeTopic(String id, Subscriber<JsonNull> subscriber) {
        // Liking sends voteTopicReply and unliking sends cancelTopicVote, each with the same id.
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.TopicApi.class)
                .voteTopicReply(id), subscriber);
    }

    public static void unlikeTopic(String id, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.TopicApi.class)
                .cancelTopicVote(id), subscriber);
    }


    public static void deleteTopic(String id, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.TopicApi.class)
                .deleteTopic(id), subscriber);
    }

	public static void getFriendRecommendations(int page,String id, Subscriber<FriendRcJson> subscriber)
	{
		// The wrapper takes page before id and passes them to getFriendFavoriteTopics in that
		// order. The result is a single FriendRcJson, not a list.
		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.TopicApi.class)
				.getFriendFavoriteTopics(page, id), subscriber);

	}

}
