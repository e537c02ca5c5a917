/*
 * Manages user book lists on the server. Each static method builds a BookListService proxy with
 * createApi and hands the call and the caller's subscriber to subscribe. Boolean options are
 * turned into the ints 1 and 0 before sending, and the other arguments pass through unchanged.
 * Nothing is stored between calls.
 */
package com.selverio.galaxy.http.api2;

import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.user.entity.UserBookList;
import com.selverio.galaxy.module.user.entity.UserBookListDetailEntity;

import static com.selverio.galaxy.http.ApiClient.createApi;
import static com.selverio.galaxy.http.RequestHelper.subscribe;

/**
 * Book list related APIs
 */
public class UserBookListApi {

    /**
     * The private constructor prevents instances, so callers use only the static methods.
     */
    private UserBookListApi() {
    }

    public static void getMyBookLists(boolean includeBooks, rx.Subscriber<JsonArray<UserBookList>> callback) {
        // includeBooks true is sent as 1 and false as 0, so getMyBookLists(true, cb) calls the
        // service with 1.
        subscribe(createApi(BookListService.class).getMyBookLists(includeBooks ? 1 : 0), callback);
    }

    public static void removeBookFromList(String bookListId, String bookId, rx.Subscriber<JsonNull> callback) {
        // Takes the list id first and the book id second. Both are Strings, so a swap would still
        // compile.
        subscribe(createApi(BookListService.class).removeBookFromList(bookListId, bookId), callback);
    }

    public static void deleteBookList(String id, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookListService.class).deleteBookList(id), callback);
    }

    /**
     * The bookListId and bookIds are forwarded in this order, and the result is a list of book
     * lists.
     */
    public static void addBooksToList(String bookListId, String bookIds,
                                          rx.Subscriber<JsonArray<UserBookList>> callback) {
        subscribe(createApi(BookListService.class).addBooksToList(bookListId, bookIds), callback);
    }

    public static void createBookList(String bookListName, String bookIds,
                                          rx.Subscriber<JsonArray<String>> callback) {
        // bookIds is one String passed unchanged, and the result is a JsonArray of Strings rather
        // than of UserBookList.
        subscribe(createApi(BookListService.class).createBookList(bookListName, bookIds), callback);
    }

    public static void getUserBookLists(String userId,
                                          rx.Subscriber<JsonArray<UserBookList>> callback) {
        subscribe(createApi(BookListService.class).getUserBookLists(userId), callback);
    }

    public static void favoriteBookList(String bookListId, rx.Subscriber<JsonNull> callback) {
        // Favoriting and unfavoriting are separate service calls, so the caller chooses which
        // request to send.
        subscribe(createApi(BookListService.class).favoriteBookList(bookListId), callback);
    }

    public static void unfavoriteBookList(String bookListId, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookListService.class).unfavoriteBookList(bookListId), callback);
    }

    /**
     * The includeBooks flag is mapped to 1 or 0 in the same way as getMyBookLists. The userId and
     * page are forwarded unchanged.
     */
    public static void getFavBookLists(boolean includeBooks, String userId, int page,
                                       rx.Subscriber<JsonArray<UserBookList>> callback) {
        subscribe(createApi(BookListService.class).getFavBookLists(includeBooks ? 1 : 0, userId, page),
                callback);
    }

    public static void getBookListDetail(String id, int page,
                                         rx.Subscriber<UserBookListDetailEntity> callback) {
        // The detail arrives as one UserBookListDetailEntity, with page forwarded unchanged.
        subscribe(createApi(BookListService.class).getBookListDetail(id, page), callback);
    }

}
