/*
 * Wraps bookshelf server calls. Each static method creates a BookshelfService proxy through
 * createApi and hands the call and the caller's subscriber to subscribe. Nothing is stored, so
 * calls are independent and results arrive only through the subscriber.
 */
package com.selverio.galaxy.http.api2;

import com.selverio.galaxy.http.api.BookshelfService;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;
import com.selverio.galaxy.http.json.bookshelf.InterestNotifyJson;
import com.selverio.galaxy.http.json.search.BookJson;

import static com.selverio.galaxy.http.ApiClient.createApi;
import static com.selverio.galaxy.http.RequestHelper.subscribe;

/**
 * Book shelf related APIs
 */
public class BookshelfApi {

    public static void getBookshelfBooks(int page, rx.Subscriber<JsonArray<BsBookJson>> callback) {
        // Paged shelf entries arrive as BsBookJson, while getBookPage below returns BookJson items
        // from the search package.
        subscribe(createApi(BookshelfService.class).getBookshelfPage(page), callback);
    }

    public static void getBookPage(int page, rx.Subscriber<JsonArray<BookJson>> callback) {
        subscribe(createApi(BookshelfService.class).getBookPage(page), callback);
    }

    /**
     * The bookId is passed straight through, and the callback only signals completion through
     * JsonNull.
     */
    public static void addBookToShelf(String bookId, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookshelfService.class).addBookToShelf(bookId), callback);
    }

    public static void removeBooksFromShelf(String bookIds, rx.Subscriber<JsonNull> callback) {
        // bookIds is a single String passed as is, so no joining of several ids happens here.
        subscribe(createApi(BookshelfService.class).removeBooksFromShelf(bookIds), callback);
    }

    public static void getBookshelfIds(rx.Subscriber<JsonArray<String>> callback) {
        // Calls the service's getAllBooks, and the result holds String ids rather than book
        // objects.
        subscribe(createApi(BookshelfService.class).getAllBooks(), callback);
    }

    public static void getInterestNotify(rx.Subscriber<InterestNotifyJson> callback) {
        // Forwards to the service's getAlterClass, and the result arrives as an InstantNotifyJson.
        subscribe(createApi(BookshelfService.class).getAlterClass(), callback);
    }

    public static void getRecommendedBooks(rx.Subscriber<JsonArray<BsBookJson>> callback) {
        subscribe(createApi(BookshelfService.class).getRecommendedBooks(), callback);
    }

    public static void markBookshelfRead(String id, rx.Subscriber<JsonNull> callback) {
        // Forwards the given id to the service's beginReadingBook.
        subscribe(createApi(BookshelfService.class).beginReadingBook(id), callback);
    }
}
