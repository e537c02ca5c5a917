/*
 * Holds a Weibo friend with int flags for sex, registration and follow state. Two list helpers
 * join the ids of friends registered here into a comma-separated string and mark every entry as
 * followed in place.
 */
package com.selverio.galaxy.http.json.user;

import android.text.TextUtils;

import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.json.JsonTag;

import java.util.ArrayList;
import java.util.List;

public class WeiboFriendJson implements JsonTag {

    public String UserId; // 用户在本系统中的ID
    public String OpenId; // 微博授权用户id，string
    public String NickName; // 微博昵称
    public String Avatar;
    public String SinaName; // 微博用户名
    public int Sex; // 用户的性别，0：女 1：男
    public int Registered; // 是否注册过本系统，0：未注册 1：注册过
    public int Followed; // 是否被用户关注过，0:否 1:已被关注

    public static String getUserIds(List<WeiboFriendJson> list) {
        List<String> strings = new ArrayList<>();
        for (WeiboFriendJson json : list) {
            // Skips entries with a null or empty UserId, or whose Registered flag UiUtils.isTrue
            // rejects. The result can therefore hold fewer ids than the list, and is "" when none
            // qualify.
            if (!TextUtils.isEmpty(json.UserId) && UiUtils.isTrue(json.Registered))

                strings.add(json.UserId);

        }
        return TextUtils.join(",", strings);
    }

    public static void setAllFollowed(List<WeiboFriendJson> list) {
        for (WeiboFriendJson json : list) {
            // Overwrites Followed with 1 on each entry without checking Registered.
            json.Followed = 1;
        }
    }

}
