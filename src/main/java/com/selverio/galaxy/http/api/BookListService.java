/*
 * Declares the Retrofit calls that read and change book lists, plus one bookshelf page read. Every
 * method is a form-encoded POST whose Field names become the form keys, and each returns an RxJava
 * Observable of the app's JsonResponse wrapper; with Retrofit's RxJava adapter the request runs
 * when the Observable is subscribed. The first group of calls takes its paths from ApiEndpoints,
 * and the later group writes its paths inline. Most calls return JsonResponse of JsonNull and
 * carry only the envelope; the others decode arrays or entities.
 */
package com.selverio.galaxy.http.api;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.module.booklist.entity.BookListCommentEntity;
import com.selverio.galaxy.module.booklist.entity.FriendBookListEntity;
import com.selverio.galaxy.module.user.entity.UserBookList;
import com.selverio.galaxy.module.user.entity.UserBookListDetailEntity;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface BookListService {

    /**
     * The int is sent as its decimal text under the IncludeBooks key.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookListPaths.myList)
    Observable<JsonResponse<JsonArray<UserBookList>>> getMyBookLists(@Field("IncludeBooks") int include);

    /**
     * Unlike getMyBookLists, this call names the user by UserId and pages by Page.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookListPaths.myFavList)
    Observable<JsonResponse<JsonArray<UserBookList>>> getFavBookLists(@Field("IncludeBooks") int include, @Field("UserId") String userId, @Field("Page") int page);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookListPaths.delBookList)
    Observable<JsonResponse<JsonNull>> deleteBookList(@Field("BookListId") String bookListId);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookListPaths.detail)
    Observable<JsonResponse<UserBookListDetailEntity>> getBookListDetail(@Field("BookListId") String bookListId, @Field("Page") int page);

    /**
     * BookIds travels as one form value, so the caller packs several ids into that one string.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookListPaths.addBookInList)
    Observable<JsonResponse<JsonArray<UserBookList>>> addBooksToList(@Field("BookListId") String bookListId, @Field("BookIds") String bookIds);

    /**
     * Same path as BookshelfService.getBookshelfPage, but here it is sent as a POST form with
     * Page, and each element is decoded into UserBooksEntity instead of BsBookJson.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookshelfPaths.myBookList)
    Observable<JsonResponse<JsonArray<UserBooksEntity>>> getBookshelfBooks(@Field("Page") int page);

    /**
     * Uses the PersonalPaths path rather than a BookListPaths one, and sends no Page, so it
     * fetches a single response for the given UserId.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.PersonalPaths.booklist)
    Observable<JsonResponse<JsonArray<UserBookList>>> getUserBookLists(@Field("UserId") String userId);

    /**
     * Sends the new list's name with its initial BookIds in one request; the response data is
     * decoded as an array of plain strings.
     */
    @FormUrlEncoded
    @POST(ApiEndpoints.BookListPaths.addBookList)
    Observable<JsonResponse<JsonArray<String>>> createBookList(@Field("ListName") String bookListName, @Field("BookIds") String bookIds);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookListPaths.favOneList)
    Observable<JsonResponse<JsonNull>> favoriteBookList(@Field("BookListId") String bookListId);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookListPaths.delOneBookFromList)
    Observable<JsonResponse<JsonNull>> removeBookFromList(@Field("BookListId") String bookListId, @Field("BookId") String bookId);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookListPaths.unFavOneList)
    Observable<JsonResponse<JsonNull>> unfavoriteBookList(@Field("BookListId") String bookListId);

    @FormUrlEncoded
    @POST(ApiEndpoints.BookListPaths.editListName)
    Observable<JsonResponse<JsonNull>> renameBookList(@Field("BookListId") String bookListId, @Field("ListName") String bookListName);

    /*
     * The other book-list module (module.booklist): its lists, contributions, comments and edits.
     * Their paths are not declared anywhere else in the app; they follow the booklist/ naming.
     */
    @FormUrlEncoded
    @POST("booklist/createdList")
    Observable<JsonResponse<JsonArray<FriendBookListEntity>>> getCreatedBookLists(@Field("Page") int page);

    /**
     * Not the same call as getFavBookLists: this one posts to booklist/favList, sends only Page
     * and decodes FriendBookListEntity.
     */
    @FormUrlEncoded
    @POST("booklist/favList")
    Observable<JsonResponse<JsonArray<FriendBookListEntity>>> getFavoriteBookLists(@Field("Page") int page);

    @FormUrlEncoded
    @POST("booklist/submittedList")
    Observable<JsonResponse<JsonArray<FriendBookListEntity>>> getSubmittedBookLists(@Field("Page") int page);

    @FormUrlEncoded
    @POST("booklist/submittableList")
    Observable<JsonResponse<JsonArray<FriendBookListEntity>>> getSubmittableBookLists(@Field("Page") int page);

    /**
     * SubTitle is sent next to BookListId in the same form.
     */
    @FormUrlEncoded
    @POST("booklist/contribute")
    Observable<JsonResponse<JsonNull>> contribute(@Field("BookListId") String bookListId, @Field("SubTitle") String subTitle);

    /**
     * Comment pages for one list, decoded as BookListCommentEntity.
     */
    @FormUrlEncoded
    @POST("booklist/commentList")
    Observable<JsonResponse<JsonArray<BookListCommentEntity>>> getCommentList(@Field("BookListId") String bookListId, @Field("Page") int page);

    @FormUrlEncoded
    @POST("booklist/addComment")
    Observable<JsonResponse<JsonNull>> addComment(@Field("BookListId") String bookListId, @Field("Content") String content);

    /**
     * This call and unlikeComment below send only CommentId, with no BookListId.
     */
    @FormUrlEncoded
    @POST("booklist/likeComment")
    Observable<JsonResponse<JsonNull>> likeComment(@Field("CommentId") String commentId);

    @FormUrlEncoded
    @POST("booklist/unlikeComment")
    Observable<JsonResponse<JsonNull>> unlikeComment(@Field("CommentId") String commentId);

    @FormUrlEncoded
    @POST("booklist/delComment")
    Observable<JsonResponse<JsonNull>> deleteComment(@Field("CommentId") String commentId);

    /**
     * The only call in this later group that returns an entity: the response data is decoded as
     * the FriendBookListEntity.
     */
    @FormUrlEncoded
    @POST("booklist/updateCover")
    Observable<JsonResponse<FriendBookListEntity>> updateCover(@Field("BookListId") String bookListId, @Field("Cover") String cover);

    @FormUrlEncoded
    @POST("booklist/updateIntro")
    Observable<JsonResponse<JsonNull>> updateIntro(@Field("BookListId") String bookListId, @Field("Intro") String intro);

    /**
     * Sends BookId and Note next to BookListId in one form.
     */
    @FormUrlEncoded
    @POST("booklist/updateRecommend")
    Observable<JsonResponse<JsonNull>> updateRecommend(@Field("BookListId") String bookListId, @Field("BookId") String bookId, @Field("Note") String note);

}
