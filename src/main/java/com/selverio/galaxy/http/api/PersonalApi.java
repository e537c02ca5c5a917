/*
 * Declares Retrofit endpoints for another user's profile: follow and unfollow, the paged reward
 * list and profile info. Each is a form-encoded POST keyed by a String UserId and returns a
 * JsonResponse.
 */
package com.selverio.galaxy.http.api;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.book.CommentJson;
import com.selverio.galaxy.module.user.entity.PersonInfoEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PersonalApi {
    /**
     * 关注
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("personal/follow")
    rx.Observable<JsonResponse<JsonNull>> followUser(@Field("UserId") String userId);

    /**
     * 打赏记录
     * @param userId
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("personal/getRewardListV2")
    rx.Observable<JsonResponse<JsonArray<CommentJson>>> getRewardList(@Field("UserId") String userId,
                                                                  @Field("Page") int page);

    /**
     * 用户信息
     * @param userId
     * @param nickName
     * @return
     */
    @FormUrlEncoded
    @POST("personal/userInfo")
    rx.Observable<JsonResponse<PersonInfoEntity>> getPersonInfo(@Field("UserId") String userId,
                                                         @Field("NickName") String nickName);

    /**
     * 取消关注
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("personal/unFollow")
    rx.Observable<JsonResponse<JsonNull>> unfollowUser(@Field("UserId") String userId);
}
