/*
 * Static entry points for editing a book list and its comments. Each method creates the
 * BookListService through createApi, calls the one matching service method, and passes the result
 * with the caller's subscriber to subscribe. Requests that only acknowledge take a JsonNull
 * subscriber, the comment page takes a JsonArray of BookListCommentEntity, and the cover change
 * takes a FriendBookListEntity.
 */
package com.selverio.galaxy.http.request;

import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.booklist.entity.BookListCommentEntity;
import com.selverio.galaxy.module.booklist.entity.FriendBookListEntity;

import rx.Subscriber;

import static com.selverio.galaxy.http.ApiClient.createApi;
import static com.selverio.galaxy.http.RequestHelper.subscribe;

/**
 * Book list editing requests.
 */
public class BookListApi {

    /**
     * Private so the class is only used through its static methods.
     */
    private BookListApi() {
    }

    /**
     * Changing the title goes through the service's renameBookList call.
     */
    public static void updateTitle(String bookListId, String title, Subscriber<JsonNull> subscriber) {
        subscribe(createApi(BookListService.class).renameBookList(bookListId, title), subscriber);
    }

    /**
     * page is passed to the service as given; this class keeps no paging state of its own.
     */
    public static void getCommentList(String bookListId, int page, Subscriber<JsonArray<BookListCommentEntity>> subscriber) {
        subscribe(createApi(BookListService.class).getCommentList(bookListId, page), subscriber);
    }

    public static void addComment(String bookListId, String content, Subscriber<JsonNull> subscriber) {
        subscribe(createApi(BookListService.class).addComment(bookListId, content), subscriber);
    }

    /**
     * likeComment, unlikeComment and deleteComment take only the comment id, not the book list the
     * comment belongs to.
     */
    public static void likeComment(String commentId, Subscriber<JsonNull> subscriber) {
        subscribe(createApi(BookListService.class).likeComment(commentId), subscriber);
    }

    public static void unlikeComment(String commentId, Subscriber<JsonNull> subscriber) {
        subscribe(createApi(BookListService.class).unlikeComment(commentId), subscriber);
    }

    public static void deleteComment(String commentId, Subscriber<JsonNull> subscriber) {
        subscribe(createApi(BookListService.class).deleteComment(commentId), subscriber);
    }

    public static void updateCover(String bookListId, String cover, Subscriber<FriendBookListEntity> subscriber) {
        subscribe(createApi(BookListService.class).updateCover(bookListId, cover), subscriber);
    }

    public static void updateIntro(String bookListId, String intro, Subscriber<JsonNull> subscriber) {
        subscribe(createApi(BookListService.class).updateIntro(bookListId, intro), subscriber);
    }

    public static void updateRecommend(String bookListId, String bookId, String note, Subscriber<JsonNull> subscriber) {
        subscribe(createApi(BookListService.class).updateRecommend(bookListId, bookId, note), subscriber);
    }
}
