/*
 * Declares the Retrofit calls for one book's details, catalogue, comments, votes and status. Each
 * method is a form-encoded POST returning an RxJava Observable of the app's JsonResponse wrapper.
 * Paths come from ApiEndpoints.BookPaths, except for getBookUsers, whose path is supplied with
 * each call. The chapter-comment calls mirror the book-comment ones and add ChapterId and PId to
 * the same fields.
 */
package com.selverio.galaxy.http.api;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.book.BookInfoJson;
import com.selverio.galaxy.http.json.book.BookStatusJson;
import com.selverio.galaxy.http.json.book.BookUserJson;
import com.selverio.galaxy.http.json.book.CatalogJson;
import com.selverio.galaxy.http.json.book.CommentDetailJson;
import com.selverio.galaxy.http.json.book.CommentJson;
import com.selverio.galaxy.http.json.book.ImageJson;
import com.selverio.galaxy.http.json.book.UserGiftJson;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

public interface BookService {

    /**
     * Identifies its target by the generic RefId rather than BookId, with RankType as an int.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.topUsers)
    Observable<JsonResponse<JsonArray<UserGiftJson>>> getTopUsers(@Field("RankType") int rankType, @Field("RefId") String refId, @Field("Page") int page);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.bookInfo)
    Observable<JsonResponse<BookInfoJson>> getBookInfo(@Field("BookId") String bookId);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.commentDetail)
    Observable<JsonResponse<CommentDetailJson>> getCommentDetail(@Field("CommentId") String id, @Field("Page") int page);

    /**
     * CommentListType is sent as an int next to BookId and Page.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.bookComments)
    Observable<JsonResponse<JsonArray<CommentJson>>> getBookComments(@Field("BookId") String bookId, @Field("CommentListType") int listType, @Field("Page") int page);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.addComment)
    Observable<JsonResponse<JsonNull>> addComment(@Field("BookId") String id, @Field("Content") String content);

    /**
     * The userPath argument replaces {UserPath}; encoded = true makes Retrofit insert it without
     * URL-encoding, so a value like book/readusers stays a two-segment path instead of becoming
     * book%2Freadusers.
     */
    @FormUrlEncoded
    @POST("{UserPath}")
    Observable<JsonResponse<JsonArray<BookUserJson>>> getBookUsers(@Path(value = "UserPath", encoded = true) String userPath, @Field("BookId") String id, @Field("Page") int page);

    /**
     * ReplyToId holds the id of the comment being replied to.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.replyComment)
    Observable<JsonResponse<JsonNull>> replyComment(@Field("BookId") String bookId, @Field("ReplyToId") String replyId, @Field("Content") String content);

    /**
     * PId is the paragraph id, sent next to Page.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.chapterCommentList)
    Observable<JsonResponse<JsonArray<CommentJson>>> getChapterCommentList(@Field("BookId") String bookId, @Field("ChapterId") String chapterId, @Field("PId") String pId, @Field("Page") int page);

    /**
     * Same form as addComment plus ChapterId and PId, posted to the chapter-comment path.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.addChapterComment)
    Observable<JsonResponse<JsonNull>> addChapterComment(@Field("BookId") String bookId, @Field("ChapterId") String chapterId, @Field("PId") String pId, @Field("Content") String content);

    /**
     * Like replyComment, but with ChapterId and PId added.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.replyChapterComment)
    Observable<JsonResponse<JsonNull>> replyChapterComment(@Field("BookId") String bookId, @Field("ChapterId") String chapterId, @Field("PId") String pId, @Field("ReplyToId") String replyId, @Field("Content") String content);

    /**
     * Sends only BookId; the catalogue comes back as a single CatalogJson, not a paged array.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.bookChapters)
    Observable<JsonResponse<CatalogJson>> getChapters(@Field("BookId") String bookId);

    /**
     * Same shape as getCommentDetail but posted to the chapter-comment detail path.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.chapterCommentDetail)
    Observable<JsonResponse<CommentDetailJson>> getChapterCommentDetail(@Field("CommentId") String id, @Field("Page") int page);

    /**
     * Paired with unlikeComment below; both send only CommentId.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.likeComment)
    Observable<JsonResponse<JsonNull>> likeComment(@Field("CommentId") String commentId);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.bookClips)
    Observable<JsonResponse<JsonArray<ImageJson>>> getBookClips(@Field("BookId") String bookId, @Field("Page") int page);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.unlikeComment)
    Observable<JsonResponse<JsonNull>> unlikeComment(@Field("CommentId") String commentId);

    /**
     * Reward entries are decoded with the same CommentJson type used for comments.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.rewardList)
    Observable<JsonResponse<JsonArray<CommentJson>>> getRewardList(@Field("BookId") String bookId, @Field("Page") int page);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.deleteComment)
    Observable<JsonResponse<JsonNull>> deleteComment(@Field("CommentId") String commentId);

    /**
     * This call and voteAndBuyBook decode the response data as a String.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.voteBook)
    Observable<JsonResponse<String>> voteBook(@Field("BookId") String bookId);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.voteAndBuy)
    Observable<JsonResponse<String>> voteAndBuyBook(@Field("BookId") String bookId);

    /**
     * The response data is decoded as a boxed Boolean.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.isVoted)
    Observable<JsonResponse<Boolean>> isVoted(@Field("BookId") String bookId);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.bookStatus)
    Observable<JsonResponse<BookStatusJson>> getBookStatus(@Field("BookId") String bookId);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.cancelSubscription)
    Observable<JsonResponse<JsonNull>> cancelSubscription(@Field("BookId") String bookId);

    /**
     * Posts to BookPaths.noRecommend.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookPaths.noRecommend)
    Observable<JsonResponse<JsonNull>> disableRecommend(@Field("BookId") String bookId);

}
