/*
 * Static wrappers for account and social calls, spread over three services: the http.api UserApi
 * service (qualified because it shares this class's name), CommonApi for getSmsCode, and
 * PersonalApi for following. Each wrapper builds one request, often adding a constant numeric
 * argument, and hands it with the caller's subscriber to RequestHelper.subscribe. toggleFollow
 * sits on top of the follow wrappers. It picks follow or unfollow from the current state, shows a
 * toast on the given activity and posts a UserRelationEvent on the default EventBus. No state is
 * kept between calls.
 */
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
 * Static wrappers over UserService, CommonApi and PersonalApi. This class has no private
 * constructor.
 */
public class UserApi {

    /**
     * Phone and code pass through unchanged. The reply is a UserJson, the same type that
     * guestLogin, oauthLogin and getUserInfo deliver.
     */
    public static void login(String phone, String smsCode, Subscriber<UserJson> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.UserApi.class)
                .login(phone, smsCode), subscriber);
    }


	public static void sendSmsCode(String mobile, Subscriber<JsonNull> subscriber)
	{
		// sendSmsCode goes to the UserApi service with only the mobile, while getSmsCode below
		// uses CommonApi and also sends a type and an image code.
		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.sendSmsCode(mobile), subscriber);

	}

	public static void getSmsCode(String mobile, int type, String imgCode, Subscriber<JsonNull> subscriber)
	{
		RequestHelper.subscribe(
				ApiClient
						.createApi(CommonApi.class)
						.getSmsCode(mobile, type, imgCode), subscriber);
	}


    public static void logout(Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.UserApi.class)
                .logout(), subscriber);
    }


    /**
     * Calls oauthLogin, and the arguments go in the exact order that method takes.
     */
    public static void oauthLogin(String openId,String unionId, String nickname, int sex, String avatarUrl, String accessToken, String refreshToken,int platform, Subscriber<UserJson> subscriber)
    {
        RequestHelper.subscribe(
                ApiClient
                        .createApi(com.selverio.galaxy.http.api.UserApi.class)
                        .oauthLogin(openId,unionId,nickname,sex,avatarUrl,accessToken,refreshToken,platform),
                subscriber);
    }

	public static void guestLogin(String guestToken, Subscriber<UserJson> subscriber)
	{

		RequestHelper.subscribe(
				ApiClient
						.createApi(com.selverio.galaxy.http.api.UserApi.class)
						.guestLogin(guestToken), subscriber);
	}

	public static void getUserInfo(Subscriber<UserJson> subscriber)
	{
		RequestHelper.subscribe(
				ApiClient
						.createApi(com.selverio.galaxy.http.api.UserApi.class)
						.getUserInfo(), subscriber);
	}

    public static void followUser(String id, Subscriber<JsonNull> subscriber) {
        // Follow and unfollow go to PersonalApi, not to the UserApi service that most wrappers
        // here use.
        RequestHelper.subscribe(ApiClient
                .createApi(PersonalApi.class)
                .followUser(id), subscriber);
    }

	public static void getPrivateClasses(Subscriber<JsonArray<PrivateClassJson>> subscriber)
	{

		// The constant 2 is always sent here, while getClasses sends 1 to its own endpoint.
		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.getPrivateClasses(2), subscriber);
	}

    public static void followUserAlias(String id, Subscriber<JsonNull> subscriber) {
        // Sends the same PersonalApi followUser request as followUser does.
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

    public static void updateInterests(String classIdStr, Subscriber<JsonNull> subscriber) {
        // classIdStr goes out as one string, so joining several ids is left to the caller.
        RequestHelper.subscribe(
                ApiClient.createApi(com.selverio.galaxy.http.api.UserApi.class).updateInterests(classIdStr), subscriber);
    }


    public static void getSocialBindInfo(Subscriber<SocialBindInfo> subscriber) {
        // The bind status is read from getBindStatus into SocialBindInfo.
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.UserApi.class)
                .getBindStatus(), subscriber);
    }

    public static void getWeiboFriends(Subscriber<JsonArray<WeiboFriendJson>> subscriber) {
        // The constant 3 is the only argument discoverWeiboFriends receives.
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.UserApi.class)
                .discoverWeiboFriends(3), subscriber);
    }

	public static void getPhoneFriends(String numbers, Subscriber<JsonArray<PhoneFriendJson>> subscriber)
	{
        // The constant 4 goes first, then numbers as one string, with no splitting or checking
        // here.
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.UserApi.class)
                .discoverPhoneFriends(4, numbers), subscriber);
	}

	public static void getFriends(boolean isFriend,Subscriber<JsonArray<RcFriendJson>> observable)
	{
		String types;
		// isFriend chooses the path string passed to getRcFriends: true gives user/yourfriends and
		// false gives user/recommendfriends.
		if(isFriend)
			types = "user/yourfriends";
		else
			types = "user/recommendfriends";
		// The subscriber parameter is named observable, but it is handed to RequestHelper like
		// every other subscriber.
		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.getRcFriends(types), observable);
	}

	/**
	 * The constant 10 comes first, before the mobile, smsCode and note.
	 */
	public static void bindAccount(String mobile,String smsCode, String note,Subscriber<JsonNull> subscriber)
	{
		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.bindMobile(10, mobile, smsCode,note), subscriber);

	}



    public static void bindThirdPartyAccount(ThirdUserEntity user, String openId, Subscriber<JsonNull> subscriber) {
        // Every field is read from user, so a null user throws NullPointerException before any
        // request is made. The separate openId parameter goes last, after the user's own OpenId,
        // UnionId, tokens and NickName.
        RequestHelper.subscribe(ApiClient
                .createApi(com.selverio.galaxy.http.api.UserApi.class)
                .bindSocialAccount(user.platform, user.OpenId, user.UnionId,
                        user.AccessToken, user.RrefreshToken, user.NickName, openId), subscriber);

    }

	public static void unbindPlatform(int platform,Subscriber<JsonNull> subscriber)
	{
		// platform is forwarded as the caller's int, with no mapping.
		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.unbindPlatform(platform), subscriber);
	}



	/**
	 * Both wrappers call inviteFriends; invitePhoneFriend passes 1 and inviteWeiboFriend passes 2
	 * as the first argument. The last argument is 1 in both.
	 */
	public static void invitePhoneFriend(String phone, Subscriber<JsonNull> subscriber)
	{
		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.inviteFriends(1,phone,1), subscriber);
	}

	public static void inviteWeiboFriend(String openId, Subscriber<JsonNull> subscriber)
	{
		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.inviteFriends(2,openId,1), subscriber);
	}

	public static void addInterest(String classIdStr, Subscriber<JsonNull> subscriber)
	{
		// addInterest takes the same kind of classIdStr as updateInterests but sends it to the
		// addInterest endpoint.
		RequestHelper.subscribe(ApiClient
				.createApi(com.selverio.galaxy.http.api.UserApi.class)
				.addInterest(classIdStr), subscriber);
	}


    /**
     * isFollowed is the state before the call: false follows uid and true unfollows it. On success
     * each branch shows its own constant toast and posts a UserRelationEvent with uid and the new
     * state, so following reports true and unfollowing reports false. In showError, each branch
     * only shows the message it is given as a toast. The anonymous subscribers hold on to the
     * activity and use it after the request returns.
     */
    public static void toggleFollow(final Activity activity,final  boolean isFollowed, final String uid) {
        if(!isFollowed) {
            followUser(uid, new ApiSubscriber<JsonNull>() {
                @Override
                public void onNext(JsonNull jsonNull) {
                    ToastUtils.showToast(activity, "关注成功");
                    // isFollowed is final and captured by the subscriber, so !isFollowed here is
                    // the state after the change, true in this branch.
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
