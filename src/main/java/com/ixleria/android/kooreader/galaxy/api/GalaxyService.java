/*
 * Declares request shapes only. Retrofit generates the implementation, which GalaxyApi obtains
 * through ApiClient.createApi for each call. GET methods carry their arguments as URL query values
 * through @Query. Every POST is marked @FormUrlEncoded so its @Field values form a form-encoded
 * body; Retrofit rejects a method that uses @Field without that mark. Paths come from ApiPaths
 * constants, and int arguments are sent as decimal text, so page 3 becomes Page=3.
 */
package com.ixleria.android.kooreader.galaxy.api;

import com.ixleria.android.kooreader.galaxy.json.BookRecommendJson;
import com.ixleria.android.kooreader.galaxy.json.ChapterContentJson;
import com.ixleria.android.kooreader.galaxy.json.ChapterTuCaoJson;
import com.ixleria.android.kooreader.galaxy.json.HuDong_ChatInfoJson;
import com.ixleria.android.kooreader.galaxy.json.HuDong_ChatListJson;
import com.ixleria.android.kooreader.galaxy.json.HuDong_CollectListJson;
import com.ixleria.android.kooreader.galaxy.json.HuDong_CommentListJson;
import com.ixleria.android.kooreader.galaxy.json.HuDong_MingRenListJson;
import com.ixleria.android.kooreader.galaxy.json.OrderInfoJson;
import com.ixleria.android.kooreader.galaxy.json.OrderListVipJson;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.book.RewardResultJson;
import com.selverio.galaxy.http.json.member.posts.PostsJson;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit declarations for the reader endpoints, each returning an rx.Observable of a JsonResponse
 * envelope. Annotation key strings are wire names and must match the server exactly, including
 * case.
 */
public interface GalaxyService {
    /**
     * For bookId 12 and chapterId 34 the request is chapter/readFree?BookId=12&ChapterId=34
     * relative to the base URL; Retrofit leaves out a query key whose value is null.
     */
    @GET(ApiPaths.READ_FREE_CHAPTER_PATH)
    rx.Observable<JsonResponse<ChapterContentJson>> getFreeChapter(
            @Query("BookId") String bookId, @Query("ChapterId") String chapterId
    );

    @GET(ApiPaths.READ_VIP_CHAPTER_PATH)
    rx.Observable<JsonResponse<ChapterContentJson>> getVipChapter(
            @Query("BookId") String bookId, @Query("ChapterId") String chapterId
    );

    @GET(ApiPaths.RECOMMEND_PATH)
    rx.Observable<JsonResponse<BookRecommendJson>> getRecommendedBooks(
            @Query("BookId") String bookId
            , @Query("ChapterId") String chapterId
            , @Query("ClassId") String classId
            , @Query("Type") String type
    );

    @GET(ApiPaths.CHAPTER_COMMENT_COUNT_PATH)
    rx.Observable<JsonResponse<JsonArray<ChapterTuCaoJson>>> getChapterCommentCount(
            @Query("BookId") String bookId
            , @Query("ChapterId") String chapterId
    );

    /**
     * Form values are URL-encoded in the body, so a note with spaces or non-ASCII text is escaped
     * rather than sent raw.
     */
    @FormUrlEncoded
    @POST(ApiPaths.REWARD_PATH)
    rx.Observable<JsonResponse<RewardResultJson>> rewardBook(
            @Field("BookId") String bookId
            , @Field("GiftType") String giftType
            , @Field("GiftNum") String giftNum
            , @Field("Note") String note
    );

    /**
     * The payload type is itself a JsonResponse nested inside the envelope, as with updateReadInfo
     * and markMessagesRead.
     */
    @FormUrlEncoded
    @POST(ApiPaths.SUBSCRIBE_PATH)
    rx.Observable<JsonResponse<JsonResponse>> subscribeChapters(
            @Field("BookId") String bookId
            , @Field("Type") int type
            , @Field("ChapterIds") String chapterIds
            , @Field("Subscribe") int subscription
    );

    /**
     * A form POST, so BookId and ChapterId travel in the body rather than in the URL as they do
     * for the chapter GETs.
     */
    @FormUrlEncoded
    @POST(ApiPaths.SHOW_SUBSCRIPTION_PATH)
    rx.Observable<JsonResponse<OrderInfoJson>> getOrderInfo(
            @Field("BookId") String bookId
            , @Field("ChapterId") String chapterId
    );

    /**
     * The third value goes under the Type query key. GalaxyApi fills it with the int type as a
     * string.
     */
    @GET(ApiPaths.VIP_CHAPTERS_PATH)
    rx.Observable<JsonResponse<OrderListVipJson>> getVipChapterOrders(
            @Query("BookId") String bookId
            , @Query("ChapterId") String chapterId
            , @Query("Type") String type
    );

    /**
     * Takes only a Page field, like getAtToMe, getReplyToMe, getChatList and getNotables; they
     * differ in path and in the element type of the returned JsonArray.
     */
    @FormUrlEncoded
    @POST(ApiPaths.FRIEND_FAV_PATH)
    rx.Observable<JsonResponse<JsonArray<HuDong_CollectListJson>>> getFriendFavorites(
            @Field("Page") int page
    );

    @FormUrlEncoded
    @POST(ApiPaths.AT_TO_ME_PATH)
    rx.Observable<JsonResponse<JsonArray<PostsJson>>> getAtToMe(
            @Field("Page") int page
    );

    @FormUrlEncoded
    @POST(ApiPaths.REPLY_TO_ME_PATH)
    rx.Observable<JsonResponse<JsonArray<HuDong_CommentListJson>>> getReplyToMe(
            @Field("Page") int page
    );

    @FormUrlEncoded
    @POST(ApiPaths.CHAT_LIST_PATH)
    rx.Observable<JsonResponse<JsonArray<HuDong_ChatListJson>>> getChatList(
            @Field("Page") int page
    );

    @FormUrlEncoded
    @POST(ApiPaths.CHAT_MESSAGES_PATH)
    rx.Observable<JsonResponse<JsonArray<HuDong_ChatInfoJson>>> getChatMessages(
            @Field("RoomId") String roomId
            , @Field("Page") int page
    );

    /**
     * Three fields go in one form body; ContentType is the only int among them.
     */
    @FormUrlEncoded
    @POST(ApiPaths.SEND_MESSAGE_PATH)
    rx.Observable<JsonResponse<HuDong_ChatListJson>> sendChatMessage(
            @Field("RoomId") String roomId
            , @Field("Content") String content
            , @Field("ContentType") int contentType
    );

    /**
     * getChatUser and getChatStaff share the same UserId-only form and Integer payload, differing
     * only in path.
     */
    @FormUrlEncoded
    @POST(ApiPaths.CHAT_USER_PATH)
    rx.Observable<JsonResponse<Integer>> getChatUser(
            @Field("UserId") String userId
    );

    @FormUrlEncoded
    @POST(ApiPaths.CHAT_STAFF_PATH)
    rx.Observable<JsonResponse<Integer>> getChatStaff(
            @Field("UserId") String userId
    );

    @FormUrlEncoded
    @POST(ApiPaths.NOTABLES_PATH)
    rx.Observable<JsonResponse<JsonArray<HuDong_MingRenListJson>>> getNotables(
            @Field("Page") int page
    );

    /**
     * Chapters and LastChapterId travel as plain form strings; Retrofit omits either field when it
     * is null.
     */
    @FormUrlEncoded
    @POST(ApiPaths.UPDATE_READ_INFO_PATH)
    rx.Observable<JsonResponse<JsonResponse>> updateReadInfo(@Field("BookId") String bookId
            , @Field("Chapters") String chapters
            , @Field("LastChapterId") String lastChapterId
    );

    /**
     * Posts only RoomId to chat/readMsg; GalaxyApi.markChatRead reaches it through
     * subscribeScheduled.
     */
    @FormUrlEncoded
    @POST(ApiPaths.READ_MESSAGE_PATH)
    rx.Observable<JsonResponse<JsonResponse>> markMessagesRead(@Field("RoomId") String roomId);
}
