/*
 * Wraps each reader endpoint in a static call that delivers its result to an rx Subscriber instead
 * of returning a value. Every method builds a fresh proxy with ApiClient.createApi and calls one
 * service method to get an Observable. Most use GalaxyService; the catalog uses BookService. Each
 * method then hands that Observable and the caller's subscriber to RequestHelper's subscribe,
 * subscribeUnwrapped or subscribeScheduled. Subscribers are typed on the payload inside the
 * JsonResponse envelope. The class keeps no fields, so calls share no state and need no set order.
 */
package com.ixleria.android.kooreader.galaxy.api;

import com.ixleria.android.kooreader.galaxy.json.BookRecommendJson;
import com.ixleria.android.kooreader.galaxy.json.ChapterContentJson;
import com.ixleria.android.kooreader.galaxy.json.ChapterTuCaoJson;
import com.ixleria.android.kooreader.galaxy.json.HuDong_ChatInfoJson;
import com.ixleria.android.kooreader.galaxy.json.HuDong_ChatListJson;
import com.ixleria.android.kooreader.galaxy.json.HuDong_CollectListJson;
import com.ixleria.android.kooreader.galaxy.json.HuDong_CommentListJson;
import com.ixleria.android.kooreader.galaxy.json.HuDong_MingRenListJson;
import com.ixleria.android.kooreader.galaxy.json.OrderInfoJson;
import com.ixleria.android.kooreader.galaxy.json.OrderListVipJson;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.BookService;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.book.CatalogJson;
import com.selverio.galaxy.http.json.book.RewardResultJson;
import com.selverio.galaxy.http.json.member.posts.PostsJson;

import rx.Subscriber;

public class GalaxyApi {
    /**
     * Private and empty so the class cannot be instantiated; all use goes through the static
     * methods.
     */
    private GalaxyApi() {
    }

    /**
     * The only method that uses BookService instead of GalaxyService; its payload is a CatalogJson
     * for the given book id.
     */
    public static void loadCatalog(String bookId, Subscriber<CatalogJson> subscriber) {
        // subscribeUnwrapped is used here and in loadFreeChapter, loadVipChapter,
        // subscribeChaptersAsync and updateReadInfo. Swapping the helper changes which
        // RequestHelper path the Observable takes, not the request sent.
        RequestHelper.subscribeUnwrapped(
                ApiClient.createApi(BookService.class).getChapters(bookId),
                subscriber);
    }

    /**
     * Differs from loadVipChapter only in the path, chapter/readFree versus chapter/readVip; both
     * send BookId and ChapterId as query values.
     */
    public static void loadFreeChapter(String bookId, String chapterId, Subscriber<ChapterContentJson> subscriber) {
        RequestHelper.subscribeUnwrapped(ApiClient.createApi(GalaxyService.class)
                .getFreeChapter(bookId, chapterId), subscriber);
    }

    public static void loadVipChapter(String bookId, String chapterId, Subscriber<ChapterContentJson> subscriber) {
        RequestHelper.subscribeUnwrapped(ApiClient.createApi(GalaxyService.class)
                .getVipChapter(bookId, chapterId), subscriber);
    }

    public static void loadRecommendedBooks(String bookId, String chapterId
            , String classId, String type, Subscriber<BookRecommendJson> subscriber) {
        RequestHelper.subscribe(ApiClient.createApi(GalaxyService.class)
                .getRecommendedBooks(bookId, chapterId, classId, type), subscriber);
    }

    /**
     * Hits comment/getCommentChapterCount and yields a JsonArray of ChapterTuCaoJson for the
     * chapter.
     */
    public static void loadChapterComments(String bookId, String chapterId
            , Subscriber<JsonArray<ChapterTuCaoJson>> subscriber) {
        RequestHelper.subscribe(ApiClient.createApi(GalaxyService.class)
                .getChapterCommentCount(bookId, chapterId), subscriber);
    }

    /**
     * All four values are strings passed through unchanged, so giftNum is not parsed or checked
     * here; they go out as the BookId, GiftType, GiftNum and Note form fields.
     */
    public static void rewardBook(String bookId
            , String giftType, String giftNum, String note
            , Subscriber<RewardResultJson> subscriber) {
        RequestHelper.subscribe(ApiClient.createApi(GalaxyService.class)
                .rewardBook(bookId, giftType, giftNum, note), subscriber);
    }

    public static void loadOrderInfo(String bookId, String chapterId
            , Subscriber<OrderInfoJson> subscriber) {
        RequestHelper.subscribe(ApiClient.createApi(GalaxyService.class)
                .getOrderInfo(bookId, chapterId), subscriber);
    }

    /**
     * The int type is turned into a string, so type 2 is sent as "2".
     */
    public static void loadVipChapterOrders(String classId, String chapterId, int type
            , Subscriber<OrderListVipJson> subscriber) {
        RequestHelper.subscribe(ApiClient.createApi(GalaxyService.class)
                .getVipChapterOrders(classId, chapterId, type+""), subscriber);
    }

    /**
     * The page number is sent unchanged as the Page form field, with no check for zero or negative
     * values. loadAtToMe, loadReplyToMe, loadChatList and loadFamousUsers follow the same pattern.
     */
    public static void loadFriendFavorites(int page, Subscriber<JsonArray<HuDong_CollectListJson>> subscriber) {
        RequestHelper.subscribe(ApiClient.createApi(GalaxyService.class)
                .getFriendFavorites(page), subscriber);
    }

    public static void loadAtToMe(int page, Subscriber<JsonArray<PostsJson>> subscriber) {
        RequestHelper.subscribe(ApiClient.createApi(GalaxyService.class)
                .getAtToMe(page), subscriber);
    }

    public static void loadReplyToMe(int page, Subscriber<JsonArray<HuDong_CommentListJson>> subscriber) {
        RequestHelper.subscribe(ApiClient.createApi(GalaxyService.class)
                .getReplyToMe(page), subscriber);
    }

    public static void loadChatList(int page, Subscriber<JsonArray<HuDong_ChatListJson>> subscriber) {
        RequestHelper.subscribe(ApiClient.createApi(GalaxyService.class)
                .getChatList(page), subscriber);
    }

    /**
     * roomId is passed as given; Retrofit omits the RoomId field when it is null.
     */
    public static void loadChatMessages(String roomId, int page, Subscriber<JsonArray<HuDong_ChatInfoJson>> subscriber) {
        RequestHelper.subscribe(ApiClient.createApi(GalaxyService.class)
                .getChatMessages(roomId, page), subscriber);
    }

    /**
     * Takes an ApiSubscriber rather than a plain Subscriber, and the reply payload is a
     * HuDong_ChatListJson; contentType goes out as an integer form field.
     */
    public static void sendChatMessage(String roomId, String content, int contentType,
                                       ApiSubscriber<HuDong_ChatListJson> subscriber) {
        RequestHelper.subscribe(ApiClient.createApi(GalaxyService.class)
                .sendChatMessage(roomId, content, contentType), subscriber);
    }

    /**
     * One of three methods, with checkChatStaff and markChatRead, that use subscribeScheduled and
     * an ApiSubscriber; the payload here is a bare Integer from chat/chatUser.
     */
    public static void checkChatUser(String userId, ApiSubscriber<Integer> subscriber) {
        RequestHelper.subscribeScheduled(ApiClient.createApi(GalaxyService.class)
                .getChatUser(userId), subscriber);
    }

    public static void checkChatStaff(String userId, ApiSubscriber<Integer> subscriber) {
        RequestHelper.subscribeScheduled(ApiClient.createApi(GalaxyService.class)
                .getChatStaff(userId), subscriber);
    }

    public static void markChatRead(String roomId, ApiSubscriber<JsonResponse> subscriber) {
        RequestHelper.subscribeScheduled(ApiClient.createApi(GalaxyService.class)
                .markMessagesRead(roomId), subscriber);
    }

    /**
     * Sends type and subscription as integer form fields, and chapters as one ChapterIds string
     * whose format is left to the caller.
     */
    public static void subscribeChapters(String bookId, int type, String chapters, int subscription
            , Subscriber<JsonResponse> subscriber) {
        RequestHelper.subscribe(ApiClient.createApi(GalaxyService.class)
                .subscribeChapters(bookId, type, chapters, subscription), subscriber);
    }
    /**
     * Makes the same request as subscribeChapters; the only difference is that the Observable goes
     * through subscribeUnwrapped instead of subscribe.
     */
    public static void subscribeChaptersAsync(String bookId, int type, String chapters, int subscription
            , Subscriber<JsonResponse> subscriber) {
        RequestHelper.subscribeUnwrapped(ApiClient.createApi(GalaxyService.class)
                .subscribeChapters(bookId, type, chapters, subscription), subscriber);
    }
    public static void loadFamousUsers(int page, Subscriber<JsonArray<HuDong_MingRenListJson>> subscriber) {
        RequestHelper.subscribe(ApiClient.createApi(GalaxyService.class)
                .getNotables(page), subscriber);
    }

    /**
     * chapters and lastChapterId are sent unchanged as the Chapters and LastChapterId form
     * strings.
     */
    public static void updateReadInfo(String bookId, String chapters, String lastChapterId
            , Subscriber<JsonResponse> subscriber) {
        RequestHelper.subscribeUnwrapped(ApiClient.createApi(GalaxyService.class)
                .updateReadInfo(bookId, chapters, lastChapterId), subscriber);
    }

}
