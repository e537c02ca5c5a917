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
     * Private so the class is only used through its static helpers.
     */
    private BookApi() {
    }

    /**
     * Each helper builds a fresh BookService proxy and hands the call to subscribe, which delivers
     * the result to the callback.
     */
    public static void getBookInfo(String bookId, rx.Subscriber<BookInfoJson> callback) {
        subscribe(createApi(BookService.class).getBookInfo(bookId), callback);
    }

    public static void getCatalog(String bookId, rx.Subscriber<CatalogJson> callback) {
        subscribe(createApi(BookService.class).getChapters(bookId), callback);
    }

    /**
     * The type and page are passed to the service unchanged, so their ranges are whatever the
     * server accepts.
     */
    public static void getUserGifts(int type, String bookId, int page,
                                    rx.Subscriber<JsonArray<UserGiftJson>> callback) {
        subscribe(createApi(BookService.class).getTopUsers(type, bookId, page), callback);
    }

    /**
     * The commentId and count are forwarded as given and select which comments the server returns
     * for the chapter.
     */
    public static void getCommentsInRange(String bookId, String chapterId, String commentId, int count,
                                          rx.Subscriber<JsonArray<CommentJson>> callback) {
        subscribe(createApi(BookService.class).getChapterCommentList(bookId, chapterId, commentId, count),
                callback);
    }

    /**
     * The page and pageSize are forwarded without checks, so zero or negative values reach the
     * server as they are.
     */
    public static void getCommentPage(String bookId, int page, int pageSize,
                                      rx.Subscriber<JsonArray<CommentJson>> callback) {
        subscribe(createApi(BookService.class).getBookComments(bookId, page, pageSize),
                callback);
    }

    public static void getCommentDetail(String chapterId, int commentIndex,
                                        rx.Subscriber<CommentDetailJson> callback) {
        subscribe(createApi(BookService.class).getChapterCommentDetail(chapterId, commentIndex),
                callback);
    }

    public static void getCommentDetailByIndex(String commentId, int index,
                                               rx.Subscriber<CommentDetailJson> callback) {
        subscribe(createApi(BookService.class).getCommentDetail(commentId, index),
                callback);
    }

    public static void submitComment(String bookId, String text, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookService.class).addComment(bookId, text), callback);
    }

    /**
     * The voteScore goes to the service as a String, so any numeric formatting must happen before
     * this call.
     */
    public static void submitCommentVote(String bookId, String commentId, String voteScore,
                                         rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookService.class).replyComment(bookId, commentId, voteScore),
                callback);
    }

    public static void submitReply(String bookId, String chapterId, String commentId, String text,
                                   rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookService.class).addChapterComment(bookId, chapterId, commentId, text),
                callback);
    }

    /**
     * All five values are forwarded in the same order the service method declares them, so
     * reordering its parameters would silently swap fields.
     */
    public static void submitBookRating(String bookId, String chapterId, String commentId,
                                        String text, String voteScore, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookService.class)
                .replyChapterComment(bookId, chapterId, commentId, text, voteScore), callback);
    }

    public static void deleteComment(String commentId, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookService.class).likeComment(commentId), callback);
    }

    public static void reportComment(String commentId, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookService.class).unlikeComment(commentId), callback);
    }

    public static void hideComment(String commentId, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookService.class).deleteComment(commentId), callback);
    }

    /**
     * This uses subscribeScheduled rather than subscribe, unlike most helpers here. It must stay
     * scheduled if its caller depends on that threading.
     */
    public static void getBookSummary(String id, rx.Subscriber<String> callback) {
        subscribeScheduled(createApi(BookService.class).voteBook(id), callback);
    }

    /**
     * This is also routed through subscribeScheduled, and its callback receives a plain String
     * body.
     */
    public static void getBookTitle(String id, rx.Subscriber<String> callback) {
        subscribeScheduled(createApi(BookService.class).voteAndBuyBook(id), callback);
    }

    /**
     * This is scheduled as well, and its callback receives a Boolean.
     */
    public static void isBookFavorite(String bookId, rx.Subscriber<Boolean> callback) {
        subscribeScheduled(createApi(BookService.class).isVoted(bookId), callback);
    }

    /**
     * The key and order strings are forwarded unvalidated, so a null key reaches the service as
     * null.
     */
    public static void getBookUsers(String key, String order, int page,
                                    rx.Subscriber<JsonArray<BookUserJson>> callback) {
        subscribe(createApi(BookService.class).getBookUsers(key, order, page), callback);
    }

    public static void getBookImages(String id, int page, rx.Subscriber<JsonArray<ImageJson>> callback) {
        subscribe(createApi(BookService.class).getBookClips(id, page), callback);
    }

    public static void getBookStatus(String bookId, rx.Subscriber<BookStatusJson> callback) {
        subscribe(createApi(BookService.class).getBookStatus(bookId), callback);
    }

    public static void getBookComments(String bookId, int page,
                                       rx.Subscriber<JsonArray<CommentJson>> callback) {
        subscribe(createApi(BookService.class).getRewardList(bookId, page), callback);
    }

    /**
     * This is the only write helper in this class that uses subscribeScheduled.
     */
    public static void resetBookProgress(String bookId, rx.Subscriber<JsonNull> callback) {
        subscribeScheduled(createApi(BookService.class).disableRecommend(bookId), callback);
    }

}
