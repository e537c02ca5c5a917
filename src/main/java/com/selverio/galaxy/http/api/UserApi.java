/*
 * Declares the account and profile endpoints: SMS, guest-token and third-party OAuth login,
 * logout, binding and unbinding phone or social accounts, profile, avatar, background, interest
 * and settings updates, friend discovery and invitations, and a VIP application. Several paths are
 * shared by methods that send different fields: user/bind by bindMobile and bindSocialAccount,
 * user/getclass by getPrivateClasses and getClasses, and user/discoverfriend by
 * discoverPhoneFriends and discoverWeiboFriends. For these shared paths, the payload type declared
 * on each method decides how Retrofit parses the same endpoint's reply.
 */
package com.selverio.galaxy.http.api;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.user.ClassJson;
import com.selverio.galaxy.http.json.user.PhoneFriendJson;
import com.selverio.galaxy.http.json.user.PrivateClassJson;
import com.selverio.galaxy.http.json.user.RcFriendJson;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.http.json.user.WeiboFriendJson;
import com.selverio.galaxy.module.user.UpdataBackGroundJson;
import com.selverio.galaxy.module.user.entity.SocialBindInfo;
import com.selverio.galaxy.module.user.entity.UpdataAvaterJson;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * getRcFriends marks its path as encoded, so slashes in friendPath are not escaped and a caller
 * can supply a multi-segment relative path in place of the placeholder.
 */
public interface UserApi {

    /**
     * 用户登出
     */
    @POST("passport/logout")
    rx.Observable<JsonResponse<JsonNull>> logout();

    /**
     * 获取用户私有的分组列表
     */
    @FormUrlEncoded
    @POST("user/getclass")
    rx.Observable<JsonResponse<JsonArray<PrivateClassJson>>> getPrivateClasses(@Field("Type") int type);

    /**
     * 发现好友（通讯录）
     */
    @FormUrlEncoded
    @POST("user/discoverfriend")
    rx.Observable<JsonResponse<JsonArray<PhoneFriendJson>>> discoverPhoneFriends(@Field("Type") int app,
                                                                     @Field("Phones") String phones);

    /**
     * 邀请好友
     */
    @FormUrlEncoded
    @POST("user/invitefriends")
    rx.Observable<JsonResponse<JsonNull>> inviteFriends(@Field("RefItem") int refItem,
                                            @Field("RefId") String refId,
                                            @Field("FromProduct") int platform);


    /********************************************我的页面********************************************/
    @FormUrlEncoded
    @POST("user/bind")
    rx.Observable<JsonResponse<JsonNull>> bindMobile(@Field("BindType") int bindType,
                                         @Field("Mobile") String mobile,
                                         @Field("SmsCode") String smsCode,
                                         @Field("Note") String update);

    /**
     * Posts to the same user/bind path as bindMobile, but sends social account tokens and a
     * nickname instead of a phone and code. The Java parameter update is sent under the field name
     * Note.
     */
    @FormUrlEncoded
    @POST("user/bind")
    rx.Observable<JsonResponse<JsonNull>> bindSocialAccount(@Field("BindType") int bindType,
                                                @Field("OpenId") String openId,
                                                @Field("UnionId") String unionId,
                                                @Field("AccessToken") String accessToken,
                                                @Field("RefreshToken") String refreshToken,
                                                @Field("NickName") String nickName,
                                                @Field("Note") String update);

    /**
     * Exchanges a GuestToken for a UserJson, the same payload type that login and oauthLogin
     * return.
     */
    @FormUrlEncoded
    @POST("passport/guest")
    rx.Observable<JsonResponse<UserJson>> guestLogin(@Field("GuestToken") String guestToken);

    /**
     * The phone argument goes out under the field name Mobile, the same name sendSmsCode uses,
     * together with SmsCode.
     */
    @FormUrlEncoded
    @POST("passport/login")
    rx.Observable<JsonResponse<UserJson>> login(@Field("Mobile") String phone,
                                    @Field("SmsCode") String smsCode);

    /**
     * Sends the third-party profile and tokens as form fields, with the parameter named type sent
     * as Platform. Retrofit leaves out any null string, such as a missing UnionId, instead of
     * sending it empty.
     */
    @FormUrlEncoded
    @POST("passport/oauth")
    rx.Observable<JsonResponse<UserJson>> oauthLogin(@Field("OpenId") String openId,
                                              @Field("UnionId") String unionId,
                                              @Field("NickName") String nickname,
                                              @Field("Sex") int sex,
                                              @Field("AvatarUrl") String avatarUrl,
                                              @Field("AccessToken") String accessToken,
                                              @Field("RefreshToken") String refreshToken,
                                              @Field("Platform") int type);


    /**
     * Each MultipartBody.Part is built by the caller with its own part name and media type. The
     * reply is parsed as UpdataBackGroundJson.
     */
    @Multipart
    @POST("user/updateBackgroundPic")
    rx.Observable<JsonResponse<UpdataBackGroundJson>> updateBackgroundPic(@Part List<MultipartBody.Part> file);

    @POST("user/getbaseinfo")
    rx.Observable<JsonResponse<UserJson>> getUserInfo();

    /**
     * Same path and Type field as getPrivateClasses, but the reply is parsed into ClassJson items.
     */
    @FormUrlEncoded
    @POST("user/getclass")
    rx.Observable<JsonResponse<JsonArray<ClassJson>>> getClasses(@Field("Type") int type);

    /**
     * Requests a code under passport/ with only Mobile, whereas CommonApi.getSmsCode also sends
     * Type and an AuthCode.
     */
    @FormUrlEncoded
    @POST("passport/sendsms")
    rx.Observable<JsonResponse<JsonNull>> sendSmsCode(@Field("Mobile") String mobile);

    /**
     * Updates one attribute per call: the argument named name is sent as the field Type, and value
     * is sent as Value.
     */
    @FormUrlEncoded
    @POST("user/updateinfo")
    rx.Observable<JsonResponse<JsonNull>> updateUserInfo(@Field("Type") String name,
                                                      @Field("Value") String value);

    /**
     * Takes no arguments and returns the binding state as a single SocialBindInfo.
     */
    @POST("user/getBindStatus")
    rx.Observable<JsonResponse<SocialBindInfo>> getBindStatus();

    /**
     * 发现好友（微博）
     */
    @FormUrlEncoded
    @POST("user/discoverfriend")
    rx.Observable<JsonResponse<JsonArray<WeiboFriendJson>>> discoverWeiboFriends(@Field("Type") int type);


    /**
     * Sends only an ImageName string, with no image bytes, and the reply is parsed as
     * UpdataAvaterJson.
     */
    @FormUrlEncoded
    @POST("user/updateavatar")
    rx.Observable<JsonResponse<UpdataAvaterJson>> updateAvatar(@Field("ImageName") String imageName);

    /**
     * VIP身份申请
     */
    @POST("user/applyVip")
    rx.Observable<JsonResponse<JsonNull>> applyVip();


    /**
     * 解除绑定
     */
    @FormUrlEncoded
    @POST("user/unbind")
    rx.Observable<JsonResponse<JsonNull>> unbindPlatform(@Field("Platform") int platform);


    /**
     * The class ids are packed by the caller into one ClassIdStr string. addInterest sends the
     * same field to user/addNewInterest instead.
     */
    @FormUrlEncoded
    @POST("user/updateinterest")
    rx.Observable<JsonResponse<JsonNull>> updateInterests(@Field("ClassIdStr") String classIdStr);

    /********************************************我的页面********************************************/

    /**
     * 好友列表，路径由调用方给出
     */
    @POST("{FriendPath}")
    rx.Observable<JsonResponse<JsonArray<RcFriendJson>>> getRcFriends(@Path(value = "FriendPath",encoded = true) String friendPath);
    /********************************************好友邀请******************************************/

    /**
     *
     * @param Inviter 邀请人
     */
    @FormUrlEncoded
    @POST("user/invitedby")
    rx.Observable<JsonResponse<JsonArray<JsonNull>>> setInvitedBy(@Field("Inviter") String Inviter);

    /********************************************个人设置******************************************/

    @FormUrlEncoded
    @POST("user/updatesettings")
    rx.Observable<JsonResponse<JsonArray<JsonNull>>> updateSettings(@Field("Settings") String settings);

    /**
     * 添加新标签
     */
    @FormUrlEncoded
    @POST("user/addNewInterest")
    rx.Observable<JsonResponse<JsonNull>> addInterest(@Field("ClassIdStr") String classIdStr);

}
