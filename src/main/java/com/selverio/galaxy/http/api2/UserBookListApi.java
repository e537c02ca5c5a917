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
     * Private so the class is only used through its static helpers.
     */
    private UserBookListApi() {
    }

    /**
     * The service takes an int flag, so true is sent as 1 and false as 0. Changing this mapping
     * changes which lists the server returns.
     */
    public static void getUserBookLists(boolean all, rx.Subscriber<JsonArray<UserBookList>> callback) {
        subscribe(createApi(BookListService.class).getMyBookLists(all ? 1 : 0), callback);
    }

    /**
     * The bookIds are sent as a single String, so joining several ids into one value is left to
     * the caller.
     */
    public static void addBooksToList(String id, String bookIds, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookListService.class).removeBookFromList(id, bookIds), callback);
    }

    public static void deleteBookList(String id, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookListService.class).deleteBookList(id), callback);
    }

    /**
     * The id and bookId are forwarded in this order, and the result is a list of book lists.
     */
    public static void getBookListsByUser(String id, String bookId,
                                          rx.Subscriber<JsonArray<UserBookList>> callback) {
        subscribe(createApi(BookListService.class).addBooksToList(id, bookId), callback);
    }

    /**
     * The callback receives the ids as plain Strings.
     */
    public static void getBookListBookIds(String id, String bookId,
                                          rx.Subscriber<JsonArray<String>> callback) {
        subscribe(createApi(BookListService.class).createBookList(id, bookId), callback);
    }

    public static void getUserBookListsOf(String userId,
                                          rx.Subscriber<JsonArray<UserBookList>> callback) {
        subscribe(createApi(BookListService.class).getUserBookLists(userId), callback);
    }

    public static void removeBookList(String id, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookListService.class).favoriteBookList(id), callback);
    }

    public static void likeBookList(String id, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookListService.class).unfavoriteBookList(id), callback);
    }

    /**
     * The byFavor flag is mapped to 1 or 0 in the same way as getUserBookLists. The keyword and
     * page are forwarded unchanged.
     */
    public static void getBookListPage(boolean byFavor, String keyword, int page,
                                       rx.Subscriber<JsonArray<UserBookList>> callback) {
        subscribe(createApi(BookListService.class).getFavBookLists(byFavor ? 1 : 0, keyword, page),
                callback);
    }

    /**
     * The page is forwarded unchanged, and the detail entity comes back in one callback.
     */
    public static void getBookListDetail(String id, int page,
                                         rx.Subscriber<UserBookListDetailEntity> callback) {
        subscribe(createApi(BookListService.class).getBookListDetail(id, page), callback);
    }

}
