package com.selverio.galaxy.http.request;

import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.http.json.JsonNull;

import rx.Subscriber;

import static com.selverio.galaxy.http.ApiClient.createApi;
import static com.selverio.galaxy.http.RequestHelper.subscribe;

/**
 * Book list editing requests.
 */
public class BookListApi {

    private BookListApi() {
    }

    public static void updateTitle(String bookListId, String title, Subscriber<JsonNull> subscriber) {
        subscribe(createApi(BookListService.class).renameBookList(bookListId, title), subscriber);
    }
}
