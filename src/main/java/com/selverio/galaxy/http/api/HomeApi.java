/*
 * Declares Retrofit endpoints for the home, class, ranking, discovery and hot-content lists. Each
 * returns an rx.Observable of a JsonResponse. Most wrap a JsonArray page of RcBookJson,
 * HomeItemJson, DcItemJson, TagsJson or RcUserJson items. Listing calls take an int Page; GET
 * calls put their arguments in the query string, while the form-encoded POSTs put them in the
 * body.
 */
package com.selverio.galaxy.http.api;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.book.TagsJson;
import com.selverio.galaxy.http.json.home.HomeItemJson;
import com.selverio.galaxy.http.json.home.discovery.DcItemJson;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;
import com.selverio.galaxy.http.json.home.impl.RcUserJson;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths are sent exactly as written, including their differing case (Index/ beside index/, and
 * Recommend/), so callers rely on the method names, not the paths.
 */
public interface HomeApi {
    /**
     * 个性推荐页面
     *
     * @param page int 页码
     */
    @GET("Recommend/index")
    rx.Observable<JsonResponse<JsonArray<HomeItemJson>>> getRecommendPage(@Query("Page") int page);

    /**
     * 分类页面
     *
     * @param classId int 分类ID
     * @param page    int 页码
     */
    @GET("index/bookclass")
    rx.Observable<JsonResponse<JsonArray<HomeItemJson>>> getBookClassIndex(@Query("ClassId") int classId,
                                                                    @Query("Page") int page);

    /**
     * 按类型获取书籍榜单
     * @param rankType
     * @param classId
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("index/getBookRank")
    rx.Observable<JsonResponse<JsonArray<RcBookJson>>> getBookRankByType(@Field("Type") int rankType,
                                                                                  @Field("ClassId") int classId,
                                                                                  @Field("Page") int page);

    /**
     * All five filters are primitive ints, which Retrofit never omits, so every filter always
     * reaches the server with some value, e.g. tagId 0 goes out as TagId=0.
     */
    @FormUrlEncoded
    @POST("Index/bookclassV2")
    rx.Observable<JsonResponse<JsonArray<RcBookJson>>> getBookClassV2(@Field("Page") int page,
                                                               @Field("ClassId") int classId,
                                                               @Field("LengthType") int lengthType,
                                                               @Field("OrderType") int orderType,
                                                               @Field("TagId") int tagId);

    /**
     * 查看更多
     * @param listId
     * @param param
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("index/recommendMore")
    rx.Observable<JsonResponse<JsonArray<RcBookJson>>> getRecommendMore(@Field("ListId") int listId,
                                                                                @Field("Param") String param,
                                                                                @Field("Page") int page);

    /**
     * 不喜欢推荐
     * @param bookId
     * @return
     */
    @FormUrlEncoded
    @POST("Recommend/Dislike")
    rx.Observable<JsonResponse<JsonNull>> dislikeRecommend(@Field("BookId") String bookId);

    /**
     * 发现页面
     * @param rankType
     * @param page
     * @return
     */
    @GET("index/discovery")
    rx.Observable<JsonResponse<JsonArray<DcItemJson>>> getDiscovery(@Query("RankType") String rankType,
                                                             @Query("Page") int page);

    /**
     * 热门书
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("index/getHotBooks")
    rx.Observable<JsonResponse<JsonArray<RcBookJson>>> getHotBooks(@Field("Page") int page);

    /**
     * Page comes before ClassId here, the reverse of the ClassId-then-Page order in
     * getBookRankByType, so positional arguments need care.
     */
    @FormUrlEncoded
    @POST("Index/getHotTags")
    rx.Observable<JsonResponse<JsonArray<TagsJson>>> getHotTags(@Field("Page") int page,
                                                         @Field("ClassId") int classId);


    /**
     * Uses the same three fields in the same order as getBookRankByType, but parses the list as
     * RcUserJson instead of RcBookJson.
     */
    @FormUrlEncoded
    @POST("index/getAuthorRank")
    rx.Observable<JsonResponse<JsonArray<RcUserJson>>> getAuthorRank(@Field("Type") int rankType,
                                                              @Field("ClassId") int classId,
                                                              @Field("Page") int page);

    /**
     * Sends the rank kind under RankType rather than Type and takes ClassId first, so its argument
     * order differs from getBookRankByType and getAuthorRank.
     */
    @FormUrlEncoded
    @POST("index/bookRank")
    rx.Observable<JsonResponse<JsonArray<RcBookJson>>> getBookRanking(@Field("ClassId") int classId,
                                                               @Field("RankType") int rankType,
                                                               @Field("Page") int page);

}
