/*
 * Static pass-throughs from review actions to RecommendApi: listing by page, and liking or
 * unliking by feed id. Each one delivers its result to the caller's subscriber through
 * RequestHelper.
 */
package com.selverio.galaxy.http.api2;

import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.RecommendApi;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.home.discovery.ReviewJson;

import rx.Subscriber;

public class ReviewApi {

    private ReviewApi() {}

    public static void getReviews(int page, Subscriber<JsonArray<ReviewJson>> subscriber) {
        // Reviews are read from getRecommendList, one page per call.
        RequestHelper.subscribe(
                ApiClient
                        .createApi(RecommendApi.class)
                        .getRecommendList(page), subscriber);
    }

    public static void likeReview(String feedId, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(RecommendApi.class)
                .recommendUp(feedId), subscriber);
    }

    public static void unlikeReview(String feedId, Subscriber<JsonNull> subscriber) {
        // Unliking sends cancelRecommendUp with the same feed id that likeReview sends to
        // recommendUp.
        RequestHelper.subscribe(ApiClient
                .createApi(RecommendApi.class)
                .cancelRecommendUp(feedId), subscriber);
    }

}
