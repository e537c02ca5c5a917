/*
 * Declares the Retrofit endpoints for creating and managing books and chapters: adding, editing,
 * drafting, releasing, reordering, pricing and deleting them, plus book name, note, cover, class
 * and tags. Each method maps to one relative path, resolved against the Retrofit base URL. Each
 * returns an rx.Observable that sends its request only when subscribed and emits the body parsed
 * as a JsonResponse. JsonNull is the payload type where no data comes back. POST methods with
 * @Field values are form-encoded, and the GET methods send their arguments as query parameters.
 */
package com.selverio.galaxy.http.api;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.module.creation.entity.AllBookEntity;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterContentEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;
import com.selverio.galaxy.module.creation.entity.CheckEditPrivilegeEntity;
import com.selverio.galaxy.module.creation.entity.EditHomeEntity;
import com.selverio.galaxy.module.creation.entity.ForBiddenClassEntity;
import com.selverio.galaxy.module.creation.response.NewBookResponse;
import com.selverio.galaxy.module.creation.response.NewChapterRespose;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CreationApi {
    /**
     * 继续创作
     */
    @GET("book/getcontinuebook")
    rx.Observable<JsonResponse<EditHomeEntity>> getContinueBook();

    /**
     * Lists books one page at a time. The int is always sent as the form field Page, e.g. 1 goes
     * out as Page=1.
     */
    @FormUrlEncoded
    @POST("member/books")
    rx.Observable<JsonResponse<JsonArray<AllBookEntity>>> getMyBooks(@Field("Page") int page);

    /**
     * 修改书状态
     * @param bookId
     * @param status
     * @return
     */
    @FormUrlEncoded
    @POST("book/editbookseriesstatus")
    rx.Observable<JsonResponse<JsonNull>> setSeriesStatus(@Field("BookId") int bookId,
                                                   @Field("SeriesStatus") int status);

    /**
     * 修改分类
     * @param bookId
     * @param pid
     * @param id
     * @param payForEdit
     * @return
     */
    @FormUrlEncoded
    @POST("book/editbookclass")
    rx.Observable<JsonResponse<JsonNull>> editBookClass(@Field("BookId") int bookId,
                                                 @Field("BookClassId0") int pid,
                                                 @Field("BookClassId") int id,
                                                 @Field("PayForEdit") int payForEdit);

    /**
     * Edits a chapter identified by both Id and BookId. The float price is written out with
     * Float.toString, so 2f is sent as Price=2.0 and 1.5f as Price=1.5. A null String argument
     * such as cover is dropped from the form rather than sent.
     */
    @FormUrlEncoded
    @POST("chapter/editchapter")
    rx.Observable<JsonResponse<JsonNull>> editChapter(@Field("Id") int id,
                                               @Field("BookId") int bookId,
                                               @Field("ChapterCover") String cover,
                                               @Field("Title") String title,
                                               @Field("Content") String content,
                                               @Field("Price") float price,
                                               @Field("PriceType") int priceType);


    /**
     * Sends the same seven fields as editChapter, in the same order, and then IsPublish and
     * WillPublishTime. A null WillPublishTime is left out of the body, while IsPublish, an int, is
     * always present.
     */
    @FormUrlEncoded
    @POST("chapter/updatedraft")
    rx.Observable<JsonResponse<JsonNull>> updateDraft(@Field("Id") int id,
                                               @Field("BookId") int bookId,
                                               @Field("ChapterCover") String cover,
                                               @Field("Title") String title,
                                               @Field("Content") String content,
                                               @Field("Price") float price,
                                               @Field("PriceType") int priceType,
                                               @Field("IsPublish") int isPublish,
                                               @Field("WillPublishTime") String willPublishTime);

    /**
     * 发布章节
     * @param chapterId
     * @param bookId
     * @param cover
     * @param title
     * @param content
     * @param price
     * @return
     */
    @FormUrlEncoded
    @POST("chapter/release")
    rx.Observable<JsonResponse<NewChapterRespose>> releaseChapter(@Field("ChapterId") int chapterId,
                                                    @Field("BookId") int bookId,
                                                    @Field("ChapterCover") String cover,
                                                    @Field("Title") String title,
                                                    @Field("Content") String content,
                                                    @Field("Price") int price);

    /**
     * 保存章节内容
     * @param id
     * @param bookId
     * @param cover
     * @param title
     * @param content
     * @param priceType
     * @param rmb
     * @return
     */
    @FormUrlEncoded
    @POST("chapter/apisavedraft")
    rx.Observable<JsonResponse<JsonNull>> saveChapterDraft(@Field("Id") int id,
                                              @Field("BookId") int bookId,
                                              @Field("ChapterCover") String cover,
                                              @Field("Title") String title,
                                              @Field("Content") String content,
                                              @Field("PriceType") int priceType,
                                              @Field("Price") float rmb);

    /**
     * Sends only BookId and Note. Unlike editBookName and editBookClass, it carries no PayForEdit
     * flag.
     */
    @FormUrlEncoded
    @POST("book/editbooknote")
    rx.Observable<JsonResponse<JsonNull>> editBookNote(@Field("BookId") int bookId,
                                                @Field("Note") String note);

    /**
     * PayForEdit is the same int flag that editBookClass sends, and it goes out as its decimal
     * value alongside the new name.
     */
    @FormUrlEncoded
    @POST("book/editbookname")
    rx.Observable<JsonResponse<JsonNull>> editBookName(@Field("BookId") int bookId,
                                               @Field("BookName") String bookName,
                                               @Field("PayForEdit") int payForEdit);

    /**
     * Sets name, note, both classes, cover and tags in one request. The argument pId fills
     * BookClassId and cid fills BookClassId0, so the argument order follows these form keys, not
     * editBookClass's (pid, id) parameter order. All tags travel as one String under BookTags.
     */
    @FormUrlEncoded
    @POST("book/completionBook")
    rx.Observable<JsonResponse<JsonNull>> completeBook(@Field("BookId") int bookId,
                                         @Field("BookName") String bookName,
                                         @Field("Note") String note,
                                         @Field("BookClassId") int pId,
                                         @Field("BookClassId0") int cid,
                                         @Field("BookCover") String cover,
                                         @Field("BookTags") String tags);

    /**
     * 添加章节
     * @param bookId
     * @param cover
     * @param title
     * @param content
     * @param price
     * @param priceType
     * @return
     */
    @FormUrlEncoded
    @POST("chapter/addchapter")
    rx.Observable<JsonResponse<NewChapterRespose>> addChapter(@Field("BookId") int bookId,
                                         @Field("ChapterCover") String cover,
                                         @Field("Title") String title,
                                         @Field("Content") String content,
                                         @Field("Price") float price,
                                         @Field("PriceType") int priceType);

    /**
     * 添加章节草稿
     * @param bookId
     * @param cover
     * @param title
     * @param content
     * @param price
     * @param priceType
     * @param isPublish
     * @param willPublishTime
     * @return
     */
    @FormUrlEncoded
    @POST("chapter/addchapterdraft")
    rx.Observable<JsonResponse<NewChapterRespose>> addChapterDraft(@Field("BookId") int bookId,
                                              @Field("ChapterCover") String cover,
                                              @Field("Title") String title,
                                              @Field("Content") String content,
                                              @Field("Price") float price,
                                              @Field("PriceType") int priceType,
                                              @Field("IsPublish") int isPublish,
                                              @Field("WillPublishTime") String willPublishTime);

    /**
     * 获取书籍详情
     * @param bookId
     * @return
     */
    @GET("book/baseinfo")
    rx.Observable<JsonResponse<BookEntity>> getBookInfo(@Query("BookId") String bookId);

    /**
     * 检查书编辑权限
     * @param bookId
     * @param type
     * @return
     */
    @GET("book/checkEditPrivilege")
    rx.Observable<JsonResponse<CheckEditPrivilegeEntity>> checkEditPrivilege(@Query("BookId") String bookId,
                                                                      @Query("Type") int type);

    /**
     * 章节目录排序
     * @param bid
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("chapter/apiSaveOrder")
    rx.Observable<JsonResponse<JsonNull>> saveChapterOrder(@Field("bookid") String bid,
                                                    @Field("chapters") String data);

    /**
     * Creates a book from six String fields and parses the reply as NewBookResponse. The parameter
     * classParentId is sent under the key ClassPrentId exactly as written, so renaming the key
     * changes what the server receives. Any null argument, for instance an absent activityId, is
     * omitted from the form.
     */
    @FormUrlEncoded
    @POST("book/addbook")
    rx.Observable<JsonResponse<NewBookResponse>> addBook(@Field("BookName") String name,
                                          @Field("Note") String note,
                                          @Field("BookCover") String cover,
                                          @Field("ActivityId") String activityId,
                                          @Field("ClassPrentId") String classParentId,
                                          @Field("ClassId") String classId
    );

    /**
     * 获取禁用分类
     * @return
     */
    @GET("book/getForbiddenClass")
    rx.Observable<JsonResponse<JsonArray<ForBiddenClassEntity>>> getForbiddenClasses();

    /**
     * 删除章
     * @param chapterId
     * @return
     */
    @FormUrlEncoded
    @POST("chapter/delchapter")
    rx.Observable<JsonResponse<JsonNull>> deleteChapter(@Field("ChapterId") int chapterId);

    /**
     * Tags go out as a single TagsName string, so several tags reach the server in whatever one
     * string the caller builds.
     */
    @FormUrlEncoded
    @POST("book/addbooktags")
    rx.Observable<JsonResponse<JsonNull>> addBookTags(@Field("BookId") int bookId, @Field("TagsName") String tags);

    /**
     * 继续写
     * @param bookId
     * @return
     */
    @GET("chapter/getcontinuechapter")
    rx.Observable<JsonResponse<JsonArray<ChapterEntity>>> getContinueChapters(@Query("BookId") String bookId);

    /**
     *
     * @param bookId int 书籍ID
     * @return
     */
    @FormUrlEncoded
    @POST("book/delbook")
    rx.Observable<JsonResponse<JsonNull>> deleteBook(@Field("BookId") int bookId);

    /**
     * The image goes under the key Cover here, whereas completeBook and addBook use BookCover.
     */
    @FormUrlEncoded
    @POST("book/editbookcover")
    rx.Observable<JsonResponse<JsonNull>> editBookCover(@Field("BookId") int bookId,
                                         @Field("Cover") String cover);

    /**
     * ChapterId travels as a query parameter, and a null chapterId drops it entirely. The reply is
     * parsed as ChapterContentEntity.
     */
    @GET("chapter/getupdateinfo")
    rx.Observable<JsonResponse<ChapterContentEntity>> getChapterUpdateInfo(@Query("ChapterId") String chapterId);

    /**
     * 取消发布
     * @param bookId
     * @return
     */
    @FormUrlEncoded
    @POST("book/cancelRelease")
    rx.Observable<JsonResponse<JsonNull>> cancelBookRelease(@Field("BookId") int bookId);

    /**
     * 取消章节发布
     * @param chapterId
     * @return
     */
    @FormUrlEncoded
    @POST("chapter/cancelChapter")
    rx.Observable<JsonResponse<JsonNull>> cancelChapter(@Field("ChapterId") int chapterId);

    /**
     * Sends only BookId. closeBookFees posts the same single field to book/closeFees.
     */
    @FormUrlEncoded
    @POST("book/setFees")
    rx.Observable<JsonResponse<JsonNull>> setBookFees(@Field("BookId") int bookId);

    /**
     * Takes the same form as setBookFees and differs from it only in path.
     */
    @FormUrlEncoded
    @POST("book/closeFees")
    rx.Observable<JsonResponse<JsonNull>> closeBookFees(@Field("BookId") int bookId);

    /**
     * Posts the chapter id under the key Id. cancelChapter posts it under ChapterId to a different
     * path, so the two calls are not interchangeable.
     */
    @FormUrlEncoded
    @POST("chapter/cancelpublishchapter")
    rx.Observable<JsonResponse<JsonNull>> cancelPublishChapter(@Field("Id") int chapterId);

    /**
     * 申请签约
     * @param bookId
     * @return
     */
    @FormUrlEncoded
    @POST("book/applySignContract")
    rx.Observable<JsonResponse<JsonNull>> applySignContract(@Field("BookId") int bookId);

    /**
     * Same path as getChapterUpdateInfo, read as a ChapterEntity by the chapter list screens.
     */
    @GET("chapter/getupdateinfo")
    rx.Observable<JsonResponse<ChapterEntity>> getChapter(@Query("ChapterId") String chapterId);

    /**
     * Changes a chapter's price and price type. The float is stringified, e.g. 0.5f becomes
     * Price=0.5. releaseChapter takes an int price instead, so 2 is sent there as Price=2.
     */
    @FormUrlEncoded
    @POST("book/uchapterprice")
    rx.Observable<JsonResponse<JsonNull>> updateChapterPrice(@Field("ChapterId") int chapterId,
                                                      @Field("Price") float price,
                                                      @Field("PriceType") int priceType);
}
