package com.selverio.galaxy.http.json.user;

import android.text.TextUtils;

import com.selverio.galaxy.http.json.JsonTag;

import java.util.ArrayList;
import java.util.List;

public class RcFriendJson implements JsonTag {

    public String UserId;
    public String NickName;
    public String Avatar;
    public int Related;        //好友相关度
    public int ComeFrom;        //好友来源,1:用户关注；2:作品关注;
    public int BookNum;        //关注作品量
    public int FansNum;        //用户粉丝量
    public int IsFollow;        //是否关注

    /**
     * Joins user ids with commas, e.g. ids 3 and 7 give "3,7"; an empty list gives "".
     */
    public static String getUserIds(List<RcFriendJson> list) {
        List<String> strings = new ArrayList<>();
        for (RcFriendJson json : list) {
            strings.add(json.UserId);
        }
        return TextUtils.join(",", strings);
    }

    /**
     * Sets every entry's follow bit (0x01) in place, keeping its followed-by-them bit (0x02), as a
     * single follow does; the list itself is not changed.
     */
    public static void setAllFollowed(List<RcFriendJson> list) {
        for (RcFriendJson json : list) {
            json.IsFollow |= 0x01; // "= 1" dropped 0x02, so a friend who follows me showed as one-way
        }
    }

}
