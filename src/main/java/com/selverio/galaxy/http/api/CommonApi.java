/*
 * Declares the Retrofit service for the app's general endpoints: boot logging, WeChat and Alipay
 * recharge with result reporting, book approval and reports, feedback, blocking users, the warrant
 * flow (info, email, save, confirm, resend, click count), SMS codes, image upload, and share data
 * for notes, Weibo, activities, videos and story relays. Retrofit builds the implementation at
 * runtime, and each method returns an rx.Observable of a JsonResponse wrapping its typed payload,
 * with JsonNull where no payload is read. Paths are relative and resolve against the base URL of
 * the Retrofit instance that creates the service. Arguments become form fields on @FormUrlEncoded
 * posts, query parameters on @GET calls and multipart parts on the image upload.
 */
package com.selverio.galaxy.http.api;

import com.selverio.galaxy.entity.Recharge_Apay_Entity;
import com.selverio.galaxy.entity.Recharge_WeChat_Entity;
import com.selverio.galaxy.entity.ShareNoteTag;
import com.selverio.galaxy.entity.ShareTextPictureEntity;
import com.selverio.galaxy.entity.VersoinEntity;
import com.selverio.galaxy.entity.usernotify.NewNotifyNumJson;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.shiritori.ShiritoriShareJson;
import com.selverio.galaxy.http.json.util.UploadImgJson;
import com.selverio.galaxy.module.creation.entity.AccreditInfoEntity;
import com.selverio.galaxy.module.huodong.entity.HuoDongEntity;
import com.selverio.galaxy.module.huodong.entity.ShareHuoDongEntity;
import com.selverio.galaxy.module.huodong.entity.ShareVideoEntity;
import com.selverio.galaxy.module.user.entity.FollowUserEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface CommonApi {

    /**
     * 上报启动日志
     */
    @POST("util/bootuplog")
    rx.Observable<JsonResponse<VersoinEntity>> reportBootLog();

    /**
     * 创建微信充值
     */
    @FormUrlEncoded
    @POST("pay/wxpay")
    rx.Observable<JsonResponse<Recharge_WeChat_Entity>> createWeChatPay(@Field("Money") int Money);

    /**
     * 作品审核
     */
    @FormUrlEncoded
    @POST("book/approve")
    rx.Observable<JsonResponse<JsonNull>> approveBook(@Field("BookId") int id,
                                            @Field("Result") int isApprove,
                                            @Field("Class") String classes);

    /**
     * 获取分享话题笔记
     */
    @GET("util/getShareNote")
    rx.Observable<JsonResponse<ShareNoteTag>> getShareNote(@Query("Type") int type, @Query("Id") String id);

    /**********************************************举报******************************************/
    /**
     * 举报作品
     */
    @FormUrlEncoded
    @POST("util/reportbook")
    rx.Observable<JsonResponse<JsonNull>> reportBook(@Field("Type") int type,
                                              @Field("BookId") String BookId,
                                              @Field("Note") String Note,
                                              @Field("Images") String Images);

    /**********************************************反馈******************************************/
    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("util/feedback")
    rx.Observable<JsonResponse<JsonNull>> submitFeedback(@Field("Type") int type,
                                                   @Field("Content") String content,
                                                   @Field("AppVersion") String appVersion,
                                                   @Field("ContactWay") String contactWay,
                                                   @Field("FromDeviceModel") String fromDeviceModel);

    /**********************************************编辑区******************************************/

    /**
     * block user 屏蔽用户
     */
    @FormUrlEncoded
    @POST("member/userBlock")
    rx.Observable<JsonResponse<JsonNull>> blockUser(@Field("UserId") String userId);

    /**
     * 发送授权邮件
     */
    @FormUrlEncoded
    @POST("warrant/sendEmail")
    rx.Observable<JsonResponse<AccreditInfoEntity>> sendWarrantEmail(@Field("Token") String token, @Field("BookId") int Id);

    /**
     * 获取短信验证码
     */
    @FormUrlEncoded
    @POST("util/getsmscode")
    rx.Observable<JsonResponse<JsonNull>> getSmsCode(@Field("Mobile") String mobile, @Field("Type") int type, @Field("AuthCode") String imgCode);

    /**
     * upload images
     */
    @Multipart
    @POST("img/uploadimgs")
    rx.Observable<JsonResponse<UploadImgJson>> uploadImages(@Part List<MultipartBody.Part> file);

    /**
     * Unlike the other posts here, the field names come from the caller: each map entry is sent as
     * its own form field, so the keys must be exactly the names the warrant endpoint reads.
     * Retrofit fails the call before sending if the map, a key or a value is null. The reply
     * payload is a plain Integer rather than an entity.
     */
    @FormUrlEncoded
    @POST("warrant/savewarrant")
    rx.Observable<JsonResponse<Integer>> saveWarrant(@FieldMap Map<String, String> data);

    /**
     * 获取分享图片
     */
    @GET("chapter/getSharePic")
    rx.Observable<JsonResponse<JsonArray<ShareTextPictureEntity>>> getChapterSharePic();

    /**
     * 创建支付宝充值
     */
    @FormUrlEncoded
    @POST("pay/alipay")
    rx.Observable<JsonResponse<Recharge_Apay_Entity>> createAlipay(@Field("Money") int Money);

    /**
     * 获取微博分享话题笔记
     */
    @GET("util/getWeiboShareInfo")
    rx.Observable<JsonResponse<ShareNoteTag>> getWeiboShareInfo(@Query("Type") int type, @Query("Id") String id);

    /**
     * 举报用户
     */
    @FormUrlEncoded
    @POST("util/reportuser")
    rx.Observable<JsonResponse<JsonNull>> reportUser(@Field("Type") int type,
                                              @Field("ReportedUserId") String ReportedUserId,
                                              @Field("Note") String Note,
                                              @Field("Images") String Images);
    /**
     * unblock user
     */
    @FormUrlEncoded
    @POST("member/userUnBlock")
    rx.Observable<JsonResponse<JsonNull>> unblockUser(@Field("UserId") String userId);

    /**
     * 充值结果
     */
    @FormUrlEncoded
    @POST("pay/getpayresult")
    rx.Observable<JsonResponse<JsonNull>> getPayResult(@Field("RechargeId") String rechargeId, @Field("PayWay") int payWay, @Field("Result") String result);

    /**
     * 获取视频分享码和视频分享链接
     */
    @POST("user/sharevideo")
    rx.Observable<JsonResponse<ShareVideoEntity>> getShareVideo();

    /**
     * 获取授权信息
     */
    @FormUrlEncoded
    @POST("warrant/warrantinfo")
    rx.Observable<JsonResponse<AccreditInfoEntity>> getWarrantInfo(@Field("BookId") int bookId);

    /**
     * 获取微博分享图片
     */
    @GET("util/getWeiboPic")
    rx.Observable<JsonResponse<ShareNoteTag>> getWeiboPicInfo(@Query("Type") int type, @Query("Id") String id);

    /**
     * 获取单个活动信息
     */
    @GET("util/getActivity")
    rx.Observable<JsonResponse<HuoDongEntity>> getActivity(@Query("ActivityId") String activityId);

    /**
     * Share text and link of an activity.
     */
    @GET("util/share")
    rx.Observable<JsonResponse<ShareHuoDongEntity>> getShareInfo(@Query("ActivityId") String activityId);

    /**
     * 获取新消息数
     */
    @GET("member/getNewMsgNum")
    rx.Observable<JsonResponse<JsonArray<NewNotifyNumJson>>> getNewMessageCount();

    /**
     * 确认授权
     */
    @FormUrlEncoded
    @POST("warrant/awardconfirm")
    rx.Observable<JsonResponse<AccreditInfoEntity>> confirmAward(@Field("Id") int id);

    /**
     * Fetches share text for a story relay with a GET, so Type and ShareId go in the query string.
     * Retrofit leaves out a null shareId rather than sending an empty parameter.
     */
    @GET("story/sharetext")
    rx.Observable<JsonResponse<ShiritoriShareJson>> getShiritoriShareText(@Query("Type") int type,
                                                              @Query("ShareId") String shareId);

    /**
     * 获取视频分享信息
     */
    @FormUrlEncoded
    @POST("util/getshareinfo")
    rx.Observable<JsonResponse<ShareVideoEntity>> getVideoShareInfo(@Field("VideoId") String videoId);

    /**
     * 添加授权邮件阅读量
     * @param id （授权邮件id）
     */
    @FormUrlEncoded
    @POST("warrant/sendClick")
    rx.Observable<JsonResponse<AccreditInfoEntity>> clickWarrant(@Field("Id") int id);

    /**
     * 验证短信验证码
     */
    @FormUrlEncoded
    @POST("user/verifysms")
    rx.Observable<JsonResponse<JsonNull>> verifySms(@Field("SmsCode") String smsCode);

    /**
     * 重新送出授权
     */
    @FormUrlEncoded
    @POST("warrant/reWarrant")
    rx.Observable<JsonResponse<Integer>> reWarrant(@Field("Id") int id);

    /**
     * get blocked user
     */
    @FormUrlEncoded
    @POST("member/blockUsers")
    rx.Observable<JsonResponse<JsonArray<FollowUserEntity>>> getBlockedUsers(@Field("Page") int page);

    /**
     * Returns one page of activities as a JsonArray of HuoDongEntity, and getActivity fetches a
     * single one by id. Page is sent as a query parameter in its decimal int form.
     */
    @GET("util/getActivityList")
    rx.Observable<JsonResponse<JsonArray<HuoDongEntity>>> getActivityList(@Query("Page") int page);

    /**
     * The payload is a bare String rather than an entity. NeedString is sent as an int query
     * parameter, so callers pass whichever numeric value the endpoint accepts.
     */
    @GET("util/getQRCode")
    rx.Observable<JsonResponse<String>> getQrCode(@Query("NeedString") int needString);

}
