/*
 * Declares Retrofit endpoints for instants and their comments: paged lists, detail, liking,
 * reporting, commenting, marking read and deleting. Most calls are form-encoded POSTs keyed by
 * String ids, returning a JsonResponse with JsonNull where only success matters. addInstant is the
 * one multipart call. It sends BookId, ChapterId and PId as RequestBody parts and the rest as a
 * caller-built list of MultipartBody.Part, whose names and bodies come entirely from the caller.
 */
package com.selverio.galaxy.http.api;

import com.selverio.galaxy.entity.instant.InstantBaseEntity;
import com.selverio.galaxy.entity.instant.InstantCommentResult;
import com.selverio.galaxy.entity.instant.InstantPostNumEntity;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface InstantApi {
    /**
     * 用户动态数
     * @return
     */
    @POST("instant/userPostNum")
    rx.Observable<JsonResponse<InstantPostNumEntity>> getUserPostNum();

    /**
     * Pages through the general instant list, and the int page is always sent as the Page field.
     */
    @FormUrlEncoded
    @POST("instant/getlist")
    rx.Observable<JsonResponse<JsonArray<InstantBaseEntity>>> getInstantList(@Field("Page") int page);

    /**
     * 获取章节/书籍的吐槽
     * @param page
     * @param bookId
     * @param chapterId
     * @param pId
     * @return
     */
    @FormUrlEncoded
    @POST("instant/getbookinstant")
    rx.Observable<JsonResponse<JsonArray<InstantBaseEntity>>> getBookInstants(@Field("Page") int page,
                                                                  @Field("BookId") String bookId,
                                                                  @Field("ChapterId") String chapterId,
                                                                  @Field("PId") String pId);
    /**
     * 标记已读动态
     * @param ids
     * @return
     */
    @FormUrlEncoded
    @POST("instant/read")
    rx.Observable<JsonResponse<JsonNull>> markInstantRead(@Field("InstantId") String ids);

    /**
     * 喜欢/不喜欢动态
     * @param instantId
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("instant/like")
    rx.Observable<JsonResponse<JsonNull>> likeInstant(@Field("InstantId") String instantId,
                                                          @Field("Type") int type);

    /**
     * Images travels as one String alongside Type, Note and the instant id. A null note or images
     * value is left out of the form, while Type, an int, is always sent.
     */
    @FormUrlEncoded
    @POST("instant/report")
    rx.Observable<JsonResponse<JsonNull>> reportInstant(@Field("InstantId") String instantId,
                                                              @Field("Type") int type,
                                                              @Field("Note") String note,
                                                              @Field("Images") String images);
    /**
     * 发表动态评论
     * @param instantId
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("instant/addComment")
    rx.Observable<JsonResponse<JsonNull>> addInstantComment(@Field("InstantId") String instantId,
                                                    @Field("Content") String content);

    /**
     * 发表动态
     *
     * @param bookId 书籍评论／吐槽
     * @param chapterId 章节评论／吐槽
     * @param pId 评论／吐槽@/评论动态
     * @param parts
     * @return
     */
    @Multipart
    @POST("instant/add")
    rx.Observable<JsonResponse<JsonNull>> addInstant(@Part("BookId") RequestBody bookId,
                                              @Part("ChapterId") RequestBody chapterId,
                                              @Part("PId") RequestBody pId,
                                              @Part List<MultipartBody.Part> parts);

    /**
     * 我喜欢的动态
     *
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("instant/getmylikelist")
    rx.Observable<JsonResponse<JsonArray<InstantBaseEntity>>> getMyLikeList(@Field("Page") int page);

    /**
     * 删除动态评论
     * @param commentId
     * @return
     */
    @FormUrlEncoded
    @POST("instant/commentDel")
    rx.Observable<JsonResponse<JsonNull>> deleteComment(@Field("CommentId") String commentId);

    /**
     * Returns a single InstantCommentResult rather than a JsonArray. Each call pairs the instant
     * id with the Page number requested, so paging repeats the id with a new page.
     */
    @FormUrlEncoded
    @POST("instant/getDetail")
    rx.Observable<JsonResponse<InstantCommentResult>> getInstantDetail(@Field("InstantId") String instantId,
                                                                @Field("Page") int page);

    /**
     * 我的动态
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("instant/getMyList")
    rx.Observable<JsonResponse<JsonArray<InstantBaseEntity>>> getMyInstants(@Field("Page") int page);

    /**
     * 评论动态点赞
     *
     * @param commentId
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("instant/commentUp")
    rx.Observable<JsonResponse<JsonNull>> likeComment(@Field("CommentId") String commentId,
                                                          @Field("Type") int type);
}
