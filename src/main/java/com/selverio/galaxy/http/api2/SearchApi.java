/*
 * Static pass-throughs for book, user and book-list search. Each sends its key and page unchanged
 * to the matching method of the http.api SearchApi service and routes the typed result to the
 * subscriber through RequestHelper.
 */
package com.selverio.galaxy.http.api2;

import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.json.search.SearchBookJson;
import com.selverio.galaxy.http.json.search.SearchBookListJson;
import com.selverio.galaxy.http.json.search.SearchUserJson;

import rx.Subscriber;

public class SearchApi {

    private SearchApi() {}

    public static void searchBooks(String key, int page, Subscriber<SearchBookJson> subscriber) {
        // The name is fully qualified because this class has the same simple name, SearchApi, as
        // the service interface it calls.
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.SearchApi.class)
                .searchBooks(key, page), subscriber);
    }

    public static void searchUsers(String key, int page, Subscriber<SearchUserJson> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.SearchApi.class)
                .searchUsers(key, page), subscriber);
    }

    public static void searchBookLists(String key, int page, Subscriber<SearchBookListJson> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.SearchApi.class)
                .searchBookLists(key, page), subscriber);
    }

}
