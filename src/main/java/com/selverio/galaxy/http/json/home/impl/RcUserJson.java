/*
 * Maps one user entry: profile fields plus counts, where BookListNum is a String while the other
 * counts are ints.
 */
package com.selverio.galaxy.http.json.home.impl;

import com.selverio.galaxy.http.json.home.RcSuperJson;

import java.util.ArrayList;
import java.util.List;

public class RcUserJson extends RcSuperJson {

    public String UserId;
    public String NickName;
    public int Sex;
    public int Level;
    public String Sign;
    public String AvatarUrlM;
    public String SaltId;
    public int IsAuthor;

    public int BookNum;
    public String BookListNum;
    public int SubscribeNum;
    public int FansNum;
    public int IsFollow;
    public int IsVip;
    public int ComeFrom;

    /**
     * Uses the same filter as RcBookJson.get: it returns a new list of only the RcUserJson
     * elements, in order, and skips nulls and other subclasses.
     */
    public static List<RcUserJson> get(List<RcSuperJson> list) {
        List<RcUserJson> userList = new ArrayList<>();
        for (RcSuperJson json : list) {
            if (json instanceof RcUserJson) {
                userList.add((RcUserJson) json);
            }
        }
        return userList;
    }
}
