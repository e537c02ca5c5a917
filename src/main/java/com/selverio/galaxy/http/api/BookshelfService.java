/*
 * Declares the Retrofit calls for the user's bookshelf and its folders, all returning RxJava
 * Observables of JsonResponse. Calls that send form fields are form-encoded POSTs. Reads that take
 * only a page number, or nothing at all, are GETs with query parameters. getAllBooks and
 * getAlterClass are POSTs with no body fields. Calls that handle several books pass the ids as one
 * BookIds string.
 */
package com.selverio.galaxy.http.api;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;
import com.selverio.galaxy.http.json.bookshelf.BsHeaderJson;
import com.selverio.galaxy.http.json.bookshelf.InterestNotifyJson;
import com.selverio.galaxy.http.json.search.BookJson;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface BookshelfService {

    /**
     * Not form-encoded because it sends no fields; the data is decoded as an array of plain
     * strings.
     */
    @POST(ApiEndpoints.BookshelfPaths.allBooks)
    Observable<JsonResponse<JsonArray<String>>> getAllBooks();

    /**
     * Same path as getBookPage below; the two differ only in decoding, BsBookJson here versus the
     * search package's BookJson there.
     */
    @GET(ApiEndpoints.BookshelfPaths.myBookList)
    Observable<JsonResponse<JsonArray<BsBookJson>>> getBookshelfPage(@Query("Page") int page);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookshelfPaths.addBook)
    Observable<JsonResponse<JsonNull>> addBookToShelf(@Field("BookId") String bookId);

    @POST(ApiEndpoints.BookshelfPaths.alterClass)
    Observable<JsonResponse<InterestNotifyJson>> getAlterClass();

    @GET(ApiEndpoints.BookshelfPaths.myBookList)
    Observable<JsonResponse<JsonArray<BookJson>>> getBookPage(@Query("Page") int page);

    /**
     * Takes BookIds, plural, unlike addBookToShelf, which sends a single BookId.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookshelfPaths.deleteBook)
    Observable<JsonResponse<JsonNull>> removeBooksFromShelf(@Field("BookIds") String bookIds);

    @GET(ApiEndpoints.BookshelfPaths.recommendBooks)
    Observable<JsonResponse<JsonArray<BsBookJson>>> getRecommendedBooks();

    @FormUrlEncoded
    @POST(ApiEndpoints.BookshelfPaths.beginReadBook)
    Observable<JsonResponse<JsonNull>> beginReadingBook(@Field("BookId") String bookId);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookshelfPaths.createFolder)
    Observable<JsonResponse<JsonNull>> createFolder(@Field("FolderName") String folderName, @Field("BookIds") String bookIds);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookshelfPaths.renameFolder)
    Observable<JsonResponse<JsonNull>> renameFolder(@Field("FolderId") String folderId, @Field("FolderName") String folderName);

    /**
     * This call and moveBooksToShelf both send FolderId together with BookIds.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookshelfPaths.moveToFolder)
    Observable<JsonResponse<JsonNull>> moveBooksToFolder(@Field("FolderId") String folderId, @Field("BookIds") String bookIds);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookshelfPaths.moveToShelf)
    Observable<JsonResponse<JsonNull>> moveBooksToShelf(@Field("FolderId") String folderId, @Field("BookIds") String bookIds);

    /**
     * Returns BsBookJson entries for the ids packed into BookIds.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookshelfPaths.books)
    Observable<JsonResponse<JsonArray<BsBookJson>>> getBooks(@Field("BookIds") String bookIds);

    @GET(ApiEndpoints.BookshelfPaths.header)
    Observable<JsonResponse<BsHeaderJson>> getHeader();

}
