/*
 * Declares Retrofit endpoints for the member area: user info, books, income and withdrawal, bank
 * cards, tickets, notices, following lists and dynamics. Most return an rx.Observable of a
 * JsonResponse around an entity or a JsonArray page. getMyTicketNum yields a bare Integer payload.
 * fetchUrl returns the raw ResponseBody from whatever absolute URL is passed through @Url, which
 * replaces the base URL. getConsumption and getSubscriptions are POSTs whose Page goes in the
 * query string, so they send no form body.
 */
package com.selverio.galaxy.http.api;

import com.ixleria.android.kooreader.galaxy.json.HuDong_ChatInfoJson;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.member.UserInfoJson;
import com.selverio.galaxy.http.json.member.posts.PostsJson;
import com.selverio.galaxy.module.user.entity.CheckBookEntity;
import com.selverio.galaxy.module.user.entity.ConsumeEntity;
import com.selverio.galaxy.module.user.entity.FollowUserEntity;
import com.selverio.galaxy.module.user.entity.IncomeEntity;
import com.selverio.galaxy.module.user.entity.MyIncomeEntity;
import com.selverio.galaxy.module.user.entity.OfficialNotityEntity;
import com.selverio.galaxy.module.user.entity.SubscriptionBookEntity;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;
import com.selverio.galaxy.module.user.entity.VoteBookDetailEntity;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MemberApi {
    /**
     * 获取用户信息
     * @return
     */
    @POST("member/userinfo")
    rx.Observable<JsonResponse<UserInfoJson>> getUserInfo();

    /**
     * Pages recommendation tickets, yet each page comes back as one VoteBookDetailEntity rather
     * than a JsonArray.
     */
    @FormUrlEncoded
    @POST("member/recommendticket")
    rx.Observable<JsonResponse<VoteBookDetailEntity>> getRecommendTickets(@Field("Page") int page);

    /**
     * As a GET, it sends both ints in the query string, e.g. userId 7 and page 2 produce
     * UserId=7&Page=2.
     */
    @GET("personal/getUserBooks")
    rx.Observable<JsonResponse<JsonArray<UserBooksEntity>>> getUserBooks(@Query("UserId") int userId,
                                                                  @Query("Page") int page);

    /**
     * 收益详情
     * @param type
     * @param bookId 书ID
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("member/income")
    rx.Observable<JsonResponse<IncomeEntity>> getIncome(@Field("Type") int type,
                                                 @Field("BookId") int bookId,
                                                 @Field("Page") int page);

    /**
     * Unlike getUserDynamics, this call names the user. Page comes first and the String UserId
     * second, and a null UserId is dropped from the form.
     */
    @FormUrlEncoded
    @POST("personal/dynamic")
    rx.Observable<JsonResponse<JsonArray<PostsJson>>> getUserDynamic(@Field("Page") int page,
                                                              @Field("UserId") String userId);

    /**
     * Each entry of parmsMap becomes its own form field next to Id. Retrofit rejects a null map,
     * key or value with an IllegalArgumentException. A map key named Id is sent in addition to the
     * Id field, so the body then holds two Id entries.
     */
    @FormUrlEncoded
    @POST("member/ucardinfo")
    rx.Observable<JsonResponse<JsonNull>> updateCardInfo(@Field("Id") int id,
                                                  @FieldMap Map<String, String> parmsMap);

    /**
     * Reads one card by its String Id and parses the reply into the nested
     * MyIncomeEntity.CardInfoBean type.
     */
    @FormUrlEncoded
    @POST("member/getBankInfo")
    rx.Observable<JsonResponse<MyIncomeEntity.CardInfoBean>> getBankInfo(@Field("Id") String id);

    /**
     * 提现
     * @param amount
     * @param cardId
     * @return
     */
    @FormUrlEncoded
    @POST("member/withdraw")
    rx.Observable<JsonResponse<JsonNull>> withdrawMoney(@Field("Amount") String amount,
                                                     @Field("CardId") String cardId);

    /**
     * The body consists only of the map's entries. The same null rules as updateCardInfo apply: a
     * null map, key or value raises an error before any request is made.
     */
    @FormUrlEncoded
    @POST("member/ccards")
    rx.Observable<JsonResponse<JsonNull>> saveCards(@FieldMap Map<String, String> parmsMap);

    /**
     * 我的票数
     * @return
     */
    @POST("member/myTicketNum")
    rx.Observable<JsonResponse<Integer>> getMyTicketNum();

    /**
     * 新的通知数
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("member/newNoticeNum")
    rx.Observable<JsonResponse<JsonNull>> getNewNoticeNum(@Field("Page") int page);

    /**
     * 动态下载文件
     * @param url
     * @return
     */
    @GET
    rx.Observable<ResponseBody> fetchUrl(@Url String url);

    /**
     * 查看需要审核的书籍
     * @return
     */
    @GET("book/getoneforApprove")
    rx.Observable<JsonResponse<CheckBookEntity>> getApproveBook();

    /**
     * 官方通知
     * @param page
     * @return
     */
    @GET("member/myNoticeList")
    rx.Observable<JsonResponse<JsonArray<OfficialNotityEntity>>> getNoticeList(@Query("Page") int page);

    /**
     * Is_Read is a String sent as given, and the list is parsed as HuDong_ChatInfoJson from
     * another package.
     */
    @FormUrlEncoded
    @POST("member/getAdminMsg")
    rx.Observable<JsonResponse<JsonArray<HuDong_ChatInfoJson>>> getAdminMessages(@Field("Is_Read") String isRead);


    /**
     * 我的收入
     * @return
     */
    @POST("member/myIncome")
    rx.Observable<JsonResponse<MyIncomeEntity>> getMyIncome();



    /**
     * 消费记录
     * @param page
     * @return
     */
    @POST("member/consumption")
    rx.Observable<JsonResponse<JsonArray<ConsumeEntity>>> getConsumption(@Query("Page") int page);

    /**
     * 订阅
     * @param page
     * @return
     */
    @POST("member/subscribe")
    rx.Observable<JsonResponse<JsonArray<SubscriptionBookEntity>>> getSubscriptions(@Query("Page") int page);

    /**
     * 关注
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("member/following")
    rx.Observable<JsonResponse<JsonArray<FollowUserEntity>>> getFollowing(@Field("Page") int page);

    /**
     * 粉丝
     *
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("member/followers")
    rx.Observable<JsonResponse<JsonArray<FollowUserEntity>>> getFollowers(@Field("Page") int page);

    /**
     * 我的动态
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("member/userDynamic")
    rx.Observable<JsonResponse<JsonArray<PostsJson>>> getUserDynamics(@Field("Page") int page);

    /**
     * 用户动态
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("member/userDynamicV2")
    rx.Observable<JsonResponse<JsonArray<PostsJson>>> getUserDynamicsV2(@Field("Page") int page);
}
