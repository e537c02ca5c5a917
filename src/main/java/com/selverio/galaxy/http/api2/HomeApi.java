/*
 * Routes home, discovery, ranking and category requests to the service interface
 * com.selverio.galaxy.http.api.HomeApi. That interface shares this class's simple name, so every
 * call writes it with its full package. Each static method builds the proxy with createApi and
 * passes the call and the caller's subscriber to subscribe, and no state is kept between calls.
 * Many methods take several ints in a row, so the argument order must match the service signature
 * exactly, because a swap still compiles.
 */
package com.selverio.galaxy.http.api2;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.book.TagsJson;
import com.selverio.galaxy.http.json.home.HomeItemJson;
import com.selverio.galaxy.http.json.home.discovery.DcItemJson;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;
import com.selverio.galaxy.http.json.home.impl.RcUserJson;

import static com.selverio.galaxy.http.ApiClient.createApi;
import static com.selverio.galaxy.http.RequestHelper.subscribe;

/**
 * Home page related APIs
 */
public class HomeApi {

    public static void dismissHomeItem(String bookId, rx.Subscriber<JsonNull> callback) {
        // Dismissing a home item calls the service's dislikeRecommend with the bookId.
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).dislikeRecommend(bookId), callback);
    }

    public static void getHomeItems(int page, rx.Subscriber<JsonArray<HomeItemJson>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getRecommendPage(page), callback);
    }

    public static void getDiscoveryItems(String rankType, int page, rx.Subscriber<JsonArray<DcItemJson>> callback) {
        // Unlike the ranking methods, rankType here is a String.
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getDiscovery(rankType, page), callback);
    }

    /**
     * The classId and page are both ints sent unchanged, and the callback receives the same item
     * type as getHomeItems.
     */
    public static void getBookClassIndex(int classId, int page, rx.Subscriber<JsonArray<HomeItemJson>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getBookClassIndex(classId, page), callback);
    }

    /**
     * The param is forwarded as a String alongside listId and page, with no null check.
     */
    public static void getRecommendMore(int listId, String param, int page,
                                         rx.Subscriber<JsonArray<RcBookJson>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getRecommendMore(listId, param, page), callback);
    }

    public static void getHotBooks(int page, rx.Subscriber<JsonArray<RcBookJson>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getHotBooks(page), callback);
    }

    /**
     * The parameter order is rankType, classId, page, and it must match the service method's order.
     */
    public static void getBookRankByType(int rankType, int classId, int page,
                                         rx.Subscriber<JsonArray<RcBookJson>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getBookRankByType(rankType, classId, page), callback);
    }

    public static void getAuthorRank(int rankType, int classId, int page,
                                         rx.Subscriber<JsonArray<RcUserJson>> callback) {
        // Uses the same argument order as getBookRankByType, but the items arrive as RcUserJson
        // rather than RcBookJson.
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getAuthorRank(rankType, classId, page), callback);
    }

    public static void getBookClassV2(int page, int classId, int lengthType, int orderType,
                                                 int tagId, rx.Subscriber<JsonArray<RcBookJson>> callback) {
        // Five ints pass as page, classId, lengthType, orderType, tagId. Here page comes first,
        // unlike getBookRankByType, where it is last.
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getBookClassV2(page, classId, lengthType, orderType, tagId), callback);
    }

    public static void getHotTags(int page, int classId, rx.Subscriber<JsonArray<TagsJson>> callback) {
        // page comes before classId in both this method and the service call.
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getHotTags(page, classId), callback);
    }

    /**
     * The classId and rankType are both ints, so their order matters in the same way as above.
     */
    public static void getBookRanking(int classId, int rankType, int page,
                                               rx.Subscriber<JsonArray<RcBookJson>> callback) {
        // classId comes first here, which is the reverse of the rankType, classId order in
        // getBookRankByType.
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getBookRanking(classId, rankType, page), callback);
    }

}
