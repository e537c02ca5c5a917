/*
 * Exposes book-related server calls as static methods. Each method builds a BookService proxy with
 * createApi and passes the resulting call, with the caller's rx.Subscriber, to subscribe or
 * subscribeScheduled. No state is kept between calls, so the methods can be used in any order, and
 * results or errors reach the caller only through the given subscriber. voteBook, voteAndBuyBook,
 * isVoted and disableRecommend go through subscribeScheduled and the rest use subscribe. Moving a
 * method from one helper to the other changes which helper handles its subscription.
 */
package com.selverio.galaxy.http.api2;

import com.selverio.galaxy.http.api.BookService;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.book.BookInfoJson;
import com.selverio.galaxy.http.json.book.BookStatusJson;
import com.selverio.galaxy.http.json.book.BookUserJson;
import com.selverio.galaxy.http.json.book.CatalogJson;
import com.selverio.galaxy.http.json.book.CommentDetailJson;
import com.selverio.galaxy.http.json.book.CommentJson;
import com.selverio.galaxy.http.json.book.ImageJson;
import com.selverio.galaxy.http.json.book.UserGiftJson;

import static com.selverio.galaxy.http.ApiClient.createApi;
import static com.selverio.galaxy.http.RequestHelper.subscribe;
import static com.selverio.galaxy.http.RequestHelper.subscribeScheduled;

/**
 * Book info related APIs
 */
public class BookApi {

    /**
     * The private constructor keeps the class from being instantiated, so all access is through
     * the static methods.
     */
    private BookApi() {
    }

    public static void getBookInfo(String bookId, rx.Subscriber<BookInfoJson> callback) {
        // The bookId is forwarded as given. A new service proxy is requested from createApi on
        // every call, because the class has no field to hold one.
        subscribe(createApi(BookService.class).getBookInfo(bookId), callback);
    }

    public static void getCatalog(String bookId, rx.Subscriber<CatalogJson> callback) {
        // Forwards to the service's getChapters, so the service-side name differs from this
        // method's name.
        subscribe(createApi(BookService.class).getChapters(bookId), callback);
    }

    /**
     * The rankType and page are passed to the service unchanged, so their ranges are whatever the
     * server accepts.
     */
    public static void getUserGifts(int rankType, String refId, int page,
                                    rx.Subscriber<JsonArray<UserGiftJson>> callback) {
        // Forwards to the service's getTopUsers, in the same rankType, refId, page order as this
        // method's parameters.
        subscribe(createApi(BookService.class).getTopUsers(rankType, refId, page), callback);
    }

    /**
     * The pId and page are forwarded as given and select which comments the server returns
     * for the chapter.
     */
    public static void getChapterCommentList(String bookId, String chapterId, String pId, int page,
                                          rx.Subscriber<JsonArray<CommentJson>> callback) {
        // The four arguments pass in this method's order. bookId, chapterId and pId are all
        // Strings, so swapping two of them would still compile.
        subscribe(createApi(BookService.class).getChapterCommentList(bookId, chapterId, pId, page),
                callback);
    }

    /**
     * The listType and page are forwarded without checks, so zero or negative values reach the
     * server as they are.
     */
    public static void getBookComments(String bookId, int listType, int page,
                                      rx.Subscriber<JsonArray<CommentJson>> callback) {
        // The result type is shared with getChapterCommentList and getRewardList, so one
        // subscriber type can serve all three.
        subscribe(createApi(BookService.class).getBookComments(bookId, listType, page),
                callback);
    }

    public static void getChapterCommentDetail(String commentId, int page,
                                        rx.Subscriber<CommentDetailJson> callback) {
        // Chapter-comment detail and book-comment detail (the next method) call different service
        // methods but deliver the same CommentDetailJson type, so the callback type alone does not
        // show which one was used.
        subscribe(createApi(BookService.class).getChapterCommentDetail(commentId, page),
                callback);
    }

    public static void getCommentDetail(String commentId, int page,
                                               rx.Subscriber<CommentDetailJson> callback) {
        subscribe(createApi(BookService.class).getCommentDetail(commentId, page),
                callback);
    }

    public static void addComment(String bookId, String content, rx.Subscriber<JsonNull> callback) {
        // The result type is JsonNull, so the callback gets no content back from this call.
        subscribe(createApi(BookService.class).addComment(bookId, content), callback);
    }

    public static void replyComment(String bookId, String replyId, String content,
                                         rx.Subscriber<JsonNull> callback) {
        // The three Strings pass in the order bookId, replyId, content. All are Strings, so a
        // swapped argument would still compile.
        subscribe(createApi(BookService.class).replyComment(bookId, replyId, content),
                callback);
    }

    public static void addChapterComment(String bookId, String chapterId, String pId, String content,
                                   rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookService.class).addChapterComment(bookId, chapterId, pId, content),
                callback);
    }

    public static void replyChapterComment(String bookId, String chapterId, String pId,
                                        String replyId, String content, rx.Subscriber<JsonNull> callback) {
        // The five String arguments keep this method's order, with pId and replyId both coming
        // before content.
        subscribe(createApi(BookService.class)
                .replyChapterComment(bookId, chapterId, pId, replyId, content), callback);
    }

    public static void likeComment(String commentId, rx.Subscriber<JsonNull> callback) {
        // Liking and unliking are separate service calls rather than one toggle, so the caller
        // decides which request to send.
        subscribe(createApi(BookService.class).likeComment(commentId), callback);
    }

    public static void unlikeComment(String commentId, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookService.class).unlikeComment(commentId), callback);
    }

    public static void deleteComment(String commentId, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookService.class).deleteComment(commentId), callback);
    }

    public static void voteBook(String bookId, rx.Subscriber<String> callback) {
        // Unlike the comment calls, the vote calls go through subscribeScheduled and deliver a
        // String result rather than JsonNull.
        subscribeScheduled(createApi(BookService.class).voteBook(bookId), callback);
    }

    public static void voteAndBuyBook(String bookId, rx.Subscriber<String> callback) {
        // Uses the same helper and result type as voteBook but calls the service's voteAndBuyBook.
        subscribeScheduled(createApi(BookService.class).voteAndBuyBook(bookId), callback);
    }

    public static void isVoted(String bookId, rx.Subscriber<Boolean> callback) {
        // The Boolean result comes from the service's isVoted, dispatched through
        // subscribeScheduled.
        subscribeScheduled(createApi(BookService.class).isVoted(bookId), callback);
    }

    /**
     * The userPath and bookId strings are forwarded unvalidated, so a null userPath reaches the
     * service as null.
     */
    public static void getBookUsers(String userPath, String bookId, int page,
                                    rx.Subscriber<JsonArray<BookUserJson>> callback) {
        subscribe(createApi(BookService.class).getBookUsers(userPath, bookId, page), callback);
    }

    public static void getBookImages(String id, int page, rx.Subscriber<JsonArray<ImageJson>> callback) {
        // Forwards id to the service's getBookClips, and the items arrive as ImageJson.
        subscribe(createApi(BookService.class).getBookClips(id, page), callback);
    }

    public static void getBookStatus(String bookId, rx.Subscriber<BookStatusJson> callback) {
        subscribe(createApi(BookService.class).getBookStatus(bookId), callback);
    }

    public static void getRewardList(String bookId, int page,
                                       rx.Subscriber<JsonArray<CommentJson>> callback) {
        // Rewards arrive as CommentJson items, the same type as book comments.
        subscribe(createApi(BookService.class).getRewardList(bookId, page), callback);
    }

    public static void disableRecommend(String bookId, rx.Subscriber<JsonNull> callback) {
        // This is one of the calls outside the vote group that uses subscribeScheduled instead of
        // subscribe.
        subscribeScheduled(createApi(BookService.class).disableRecommend(bookId), callback);
    }

}
