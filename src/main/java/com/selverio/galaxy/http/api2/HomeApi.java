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

    /**
     * The class has no private constructor, so it can be instantiated, although every member is
     * static. Every helper uses subscribe.
     */
    public static void dismissHomeItem(String id, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).dislikeRecommend(id), callback);
    }

    /**
     * The page is forwarded as given, so its paging base is whatever the server expects.
     */
    public static void getHomeItems(int page, rx.Subscriber<JsonArray<HomeItemJson>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getRecommendPage(page), callback);
    }

    public static void getDiscoveryItems(String id, int page, rx.Subscriber<JsonArray<DcItemJson>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getDiscovery(id, page), callback);
    }

    /**
     * The tagId and page are both ints sent unchanged, and the callback receives the same item
     * type as getHomeItems.
     */
    public static void getHomeItemsPage(int tagId, int page, rx.Subscriber<JsonArray<HomeItemJson>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getBookClassIndex(tagId, page), callback);
    }

    /**
     * The package_name is forwarded as a String alongside type and page, with no null check.
     */
    public static void getRecommendBooks(int type, String package_name, int page,
                                         rx.Subscriber<JsonArray<RcBookJson>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getRecommendMore(type, package_name, page), callback);
    }

    public static void getRecommendBookPage(int page, rx.Subscriber<JsonArray<RcBookJson>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getHotBooks(page), callback);
    }

    /**
     * The parameter order is tagId, type, page, and it must match the service method's order.
     */
    public static void getRecommendBooksByTag(int tagId, int type, int page,
                                         rx.Subscriber<JsonArray<RcBookJson>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getBookRankByType(tagId, type, page), callback);
    }

    public static void getRecommendUsers(int status, int tag, int page,
                                         rx.Subscriber<JsonArray<RcUserJson>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getAuthorRank(status, tag, page), callback);
    }

    /**
     * Five ints are forwarded in this exact order. Because every parameter is an int, swapping any
     * two still compiles and changes the query without an error.
     */
    public static void getRecommendBooksFiltered(int tagId, int type, int wordNum, int reward,
                                                 int page, rx.Subscriber<JsonArray<RcBookJson>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getBookClassV2(tagId, type, wordNum, reward, page), callback);
    }

    /**
     * This takes no page, so the full tag list arrives in one callback.
     */
    public static void getTags(int status, int type, rx.Subscriber<JsonArray<TagsJson>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getHotTags(status, type), callback);
    }

    /**
     * The type and sortType are both ints, so their order matters in the same way as above.
     */
    public static void getRecommendBooksSorted(int type, int sortType, int page,
                                               rx.Subscriber<JsonArray<RcBookJson>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.HomeApi.class).getBookRanking(type, sortType, page), callback);
    }

}
