/*
 * Holds one user in a search result. get builds the same shape from a FollowUserEntity.
 */
package com.selverio.galaxy.http.json.search;

import com.selverio.galaxy.http.json.JsonTag;
import com.selverio.galaxy.module.user.entity.FollowUserEntity;

/**
 * 搜索结果，单个用户
 */
public class UserJson implements JsonTag{

    public String SaltId;
    public String NickName;
    public int Sex;
    public String Avatar;
    public String UserId;
    public int Level;
    public int IsVip;
    public int IsFollow;
    public int FansNum;
    public int BookNum;

    /**
     * 由关注用户数据生成
     */
    public static UserJson get(FollowUserEntity followUser){
        UserJson userJson = new UserJson();
        userJson.UserId = followUser.UserId;
        userJson.SaltId = followUser.SaltId;
        userJson.NickName = followUser.NickName;
        // The source's AvatarUrlM becomes Avatar, the name this class uses.
        userJson.Avatar = followUser.AvatarUrlM;
        userJson.FansNum = followUser.FansNum;
        userJson.Level = followUser.Level;
        userJson.Sex = followUser.Sex;
        userJson.BookNum = followUser.BookNum;
        // FollowFlag is copied as is into IsFollow. IsVip is not set here and keeps its default of
        // 0.
        userJson.IsFollow = followUser.FollowFlag;
        return userJson;
    }
}
