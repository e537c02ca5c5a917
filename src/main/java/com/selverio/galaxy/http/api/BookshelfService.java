package com.selverio.galaxy.http.api;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;
import com.selverio.galaxy.http.json.bookshelf.InterestNotifyJson;
import com.selverio.galaxy.http.json.search.BookJson;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.c;

public interface BookshelfService {

    @POST(ApiEndpoints.BookshelfPaths.allBooks)
    c<JsonResponse<JsonArray<String>>> getAllBooks();

    /**
     * getBookshelfPage and getBookPage call the same GET path with Page as a query parameter and
     * parse it into different element types.
     */
    @GET(ApiEndpoints.BookshelfPaths.myBookList)
    c<JsonResponse<JsonArray<BsBookJson>>> getBookshelfPage(@Query("Page") int page);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookshelfPaths.addBook)
    c<JsonResponse<JsonNull>> addBookToShelf(@Field("BookId") String bookId);

    @POST(ApiEndpoints.BookshelfPaths.alterClass)
    c<JsonResponse<InterestNotifyJson>> getAlterClass();

    @GET(ApiEndpoints.BookshelfPaths.myBookList)
    c<JsonResponse<JsonArray<BookJson>>> getBookPage(@Query("Page") int page);

    /**
     * Several ids go in one BookIds string.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookshelfPaths.deleteBook)
    c<JsonResponse<JsonNull>> removeBooksFromShelf(@Field("BookIds") String bookIds);

    @GET(ApiEndpoints.BookshelfPaths.recommendBooks)
    c<JsonResponse<JsonArray<BsBookJson>>> getRecommendedBooks();

    /**
     * The parameter is called bookIds, but it fills the singular BookId field.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookshelfPaths.beginReadBook)
    c<JsonResponse<JsonNull>> beginReadingBook(@Field("BookId") String bookIds);

}
