package com.selverio.galaxy.http.api2;

import android.app.Activity;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.event4.UserRelationEvent;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.api.PersonalApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.ClassJson;
import com.selverio.galaxy.http.json.user.PhoneFriendJson;
import com.selverio.galaxy.http.json.user.PrivateClassJson;
import com.selverio.galaxy.http.json.user.RcFriendJson;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.http.json.user.WeiboFriendJson;
import com.selverio.galaxy.module.thirdparty.ThirdUserEntity;
import com.selverio.galaxy.module.user.entity.SocialBindInfo;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * Static wrappers over UserService, CommonApi and PersonalApi. Many wrapper names differ from the
 * endpoint they call, so go by the called method. This class has no private constructor.
 */
public class UserApi {

    public static void login(String account, String password, Subscriber<UserJson> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.UserApi.class)
                .login(account, password), subscriber);
    }


	/**
	 * Sends sendSmsCode with uid.
	 */
	public static void logout(String uid, Subscriber<JsonNull> subscriber)
	{
		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.sendSmsCode(uid), subscriber);

	}

	/**
	 * Sends CommonApi.getSmsCode with username, sex and introduce.
	 */
	public static void updateProfile(String username, int sex, String introduce, Subscriber<JsonNull> subscriber)
	{
		RequestHelper.subscribe(
				ApiClient
						.createApi(CommonApi.class)
						.getSmsCode(username, sex, introduce), subscriber);
	}


    /**
     * Sends UserService.logout, which takes no arguments.
     */
    public static void checkLogin(Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.UserApi.class)
                .logout(), subscriber);
    }


    /**
     * Calls oauthLogin, and the arguments go in the exact order that method takes. register is an
     * int flag passed through unchanged.
     */
    public static void register(String openId,String unionId, String token, int platform, String refresh_token, String user_name, String img,int register, Subscriber<UserJson> subscriber)
    {
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.UserApi.class)
                        .oauthLogin(openId,unionId,token,platform,refresh_token,user_name,img,register),
                subscriber);
    }

	/**
	 * Calls guestLogin with uid; getCurrentUser is the wrapper that calls getUserInfo.
	 */
	public static void getUserInfo(String uid, Subscriber<UserJson> subscriber)
	{

		RequestHelper.subscribe(
				ApiClient
						.createApi(com.selverio.galaxy.http.api.UserApi.class)
						.guestLogin(uid), subscriber);
	}

	public static void getCurrentUser(Subscriber<UserJson> subscriber)
	{
		RequestHelper.subscribe(
				ApiClient
						.createApi(com.selverio.galaxy.http.api.UserApi.class)
						.getUserInfo(), subscriber);
	}

    public static void followUser(String id, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(PersonalApi.class)
                .followUser(id), subscriber);
    }

	/**
	 * The constant 2 is passed to getPrivateClasses; getClasses passes 1 to a different endpoint.
	 */
	public static void getPrivateClasses(Subscriber<JsonArray<PrivateClassJson>> subscriber)
	{

		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.getPrivateClasses(2), subscriber);
	}

    /**
     * Sends the same request as followUser.
     */
    public static void followUserAlias(String id, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(PersonalApi.class)
                .followUser(id), subscriber);
    }

	public static void getClasses(Subscriber<JsonArray<ClassJson>> subscriber)
	{

		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.getClasses(1), subscriber);
	}

    public static void unfollowUser(String id, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(PersonalApi.class)
                .unfollowUser(id), subscriber);
    }

    /**
     * Sends updateInterests with the id.
     */
    public static void deleteAccount(String id, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(
                ApiClient.createApi(com.selverio.galaxy.http.api.UserApi.class).updateInterests(id), subscriber);
    }


    public static void getSocialBindInfo(Subscriber<SocialBindInfo> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.UserApi.class)
                .getBindStatus(), subscriber);
    }

    /**
     * The first argument is fixed at 3 for Weibo friends and at 4 for phone friends.
     */
    public static void getWeiboFriends(Subscriber<JsonArray<WeiboFriendJson>> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.UserApi.class)
                .discoverWeiboFriends(3), subscriber);
    }

	/**
	 * numbers is passed to discoverPhoneFriends as a single string.
	 */
	public static void getPhoneFriends(String numbers, Subscriber<JsonArray<PhoneFriendJson>> subscriber)
	{
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.UserApi.class)
                .discoverPhoneFriends(4, numbers), subscriber);
	}

	/**
	 * The flag picks which path string goes to getRcFriends: yourfriends when true,
	 * recommendfriends when false.
	 */
	public static void getFriends(boolean isFriend,Subscriber<JsonArray<RcFriendJson>> observable)
	{
		String types;
		if(isFriend)
			types = "user/yourfriends";
		else
			types = "user/recommendfriends";
		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.getRcFriends(types), observable);
	}

	/**
	 * The constant 10 comes first, before the phone number, openId and code.
	 */
	public static void bindAccount(String phonenumber,String openId, String code,Subscriber<JsonNull> subscriber)
	{
		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.bindMobile(10, phonenumber, openId,code), subscriber);

	}



    /**
     * Unpacks the third-party user's fields in the order bindSocialAccount expects. A null user
     * throws here, before any request is made.
     */
    public static void bindThirdPartyAccount(ThirdUserEntity user, String openId, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.UserApi.class)
                .bindSocialAccount(user.platform, user.OpenId, user.UnionId,
                        user.AccessToken, user.RrefreshToken, user.NickName, openId), subscriber);

    }

	/**
	 * Sends unbindPlatform with the given type.
	 */
	public static void removeFriend(int type,Subscriber<JsonNull> subscriber)
	{
		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.unbindPlatform(type), subscriber);
	}



	/**
	 * Both wrappers call inviteFriends; muteUser passes 1 and unmuteUser passes 2 as the first
	 * argument. The last argument is 1 in both.
	 */
	public static void muteUser(String id, Subscriber<JsonNull> subscriber)
	{
		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.inviteFriends(1,id,1), subscriber);
	}

	public static void unmuteUser(String id, Subscriber<JsonNull> subscriber)
	{
		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.inviteFriends(2,id,1), subscriber);
	}

	/**
	 * Sends addInterest with the id.
	 */
	public static void reportUser(String id, Subscriber<JsonNull> subscriber)
	{
		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.addInterest(id), subscriber);
	}


    /**
     * Flips the follow state: it follows when isFollowed is false and unfollows otherwise. On
     * success it shows a toast and posts a UserRelationEvent with the new state, !isFollowed. On
     * failure it only shows the error message, and no event is posted.
     */
    public static void toggleFollow(final Activity activity,final  boolean isFollowed, final String uid) {
        if(!isFollowed) {
            followUser(uid, new ApiSubscriber<JsonNull>() {
                @Override
                public void onNext(JsonNull jsonNull) {
                    ToastUtils.showToast(activity, "关注成功");
                    EventBus.getDefault().post(new UserRelationEvent(uid, !isFollowed));
                }

                @Override
                public void showError(String message) {
                    ToastUtils.showToast(activity, message);
                }
            });
        } else {
            unfollowUser(uid, new ApiSubscriber<JsonNull>() {
                @Override
                public void onNext(JsonNull jsonNull) {
                    ToastUtils.showToast(activity, "取消关注成功");
                    EventBus.getDefault().post(new UserRelationEvent(uid, !isFollowed));

                }

                @Override
                public void showError(String message) {
                    ToastUtils.showToast(activity, message);
                }
            });

        }

    }



}
