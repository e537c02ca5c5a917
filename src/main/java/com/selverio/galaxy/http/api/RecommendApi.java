/*
 * Declares Retrofit GET endpoints for book lists: a paged list of ReviewJson items, and like and
 * cancel-like calls keyed by RecommendId.
 */
package com.selverio.galaxy.http.api;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.home.discovery.ReviewJson;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Liking and unliking are GETs, so RecommendId goes in the query string, and a null id drops it.
 */
public interface RecommendApi {
    /**
     * 书单列表
     * @param page
     * @return
     */
    @GET("bookrecommend/list")
    rx.Observable<JsonResponse<JsonArray<ReviewJson>>> getRecommendList(@Query("Page") int page);

    /**
     * 点赞书单
     * @param recommendId
     * @return
     */
    @GET("bookrecommend/recommendUp")
    rx.Observable<JsonResponse<JsonNull>> recommendUp(@Query("RecommendId") String recommendId);

    /**
     * 取消点赞
     * @param recommendId
     * @return
     */
    @GET("bookrecommend/cancelUp")
    rx.Observable<JsonResponse<JsonNull>> cancelRecommendUp(@Query("RecommendId") String recommendId);
}
