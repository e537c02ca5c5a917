/*
 * Declares three Retrofit search calls for books, users and book lists, each a form-encoded POST
 * of Keyword and Page.
 */
package com.selverio.galaxy.http.api;

import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.search.SearchBookJson;
import com.selverio.galaxy.http.json.search.SearchBookListJson;
import com.selverio.galaxy.http.json.search.SearchUserJson;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each call returns one wrapper object per page (SearchBookJson, SearchUserJson,
 * SearchBookListJson) rather than a JsonArray. A null keyword is omitted from the form, while
 * Page, an int, is always sent.
 */
public interface SearchApi {
    /**
     * 搜书籍
     * @param keyWord
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("search/book")
    rx.Observable<JsonResponse<SearchBookJson>> searchBooks(@Field("Keyword") String keyWord,
                                                     @Field("Page") int page);

    /**
     * 搜用户
     * @param keyWord
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("search/user")
    rx.Observable<JsonResponse<SearchUserJson>> searchUsers(@Field("Keyword") String keyWord,
                                                     @Field("Page") int page);

    /**
     * 搜索书单
     * @param keyWord
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("search/booklist")
    rx.Observable<JsonResponse<SearchBookListJson>> searchBookLists(@Field("Keyword") String keyWord,
                                                             @Field("Page") int page);
}
