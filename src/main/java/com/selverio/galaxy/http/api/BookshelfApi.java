/*
 * Each static method builds the BookshelfService proxy through createApi and hands the resulting
 * call, with the caller's rx subscriber, to RequestHelper.subscribe, so nothing is returned and
 * the result or failure reaches only that subscriber.
 */
package com.selverio.galaxy.http.api;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;
import com.selverio.galaxy.http.json.bookshelf.BsHeaderJson;

import static com.selverio.galaxy.http.ApiClient.createApi;
import static com.selverio.galaxy.http.RequestHelper.subscribe;

/**
 * Bookshelf folders and the shelf header. Ids travel comma joined, as BsBookJson.getBookIds makes
 * them.
 */
public class BookshelfApi {

    /**
     * Makes a folder named folderName holding the books whose comma-joined ids are in bookIds;
     * JsonNull means success brings no data.
     */
    public static void createFolder(String folderName, String bookIds, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookshelfService.class).createFolder(folderName, bookIds), callback);
    }

    public static void renameFolder(String folderId, String folderName, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookshelfService.class).renameFolder(folderId, folderName), callback);
    }

    /**
     * Puts the comma-joined books into the existing folder folderId.
     */
    public static void moveBooksToFolder(String folderId, String bookIds, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookshelfService.class).moveBooksToFolder(folderId, bookIds), callback);
    }

    /**
     * Takes the books out of the folder; they stay on the shelf.
     */
    public static void moveBooksToShelf(String folderId, String bookIds, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(BookshelfService.class).moveBooksToShelf(folderId, bookIds), callback);
    }

    /**
     * Loads the shelf entries for the comma-joined ids, one BsBookJson per book.
     */
    public static void fetchBooks(String bookIds, rx.Subscriber<JsonArray<BsBookJson>> callback) {
        subscribe(createApi(BookshelfService.class).getBooks(bookIds), callback);
    }

    /**
     * Fetches the shelf header with no arguments; BsHeaderCache can keep it for the next start.
     */
    public static void getBookshelfHeader(rx.Subscriber<BsHeaderJson> callback) {
        subscribe(createApi(BookshelfService.class).getHeader(), callback);
    }
}
