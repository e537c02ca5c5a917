/*
 * Maps one list entry with cover, name, owner and counts. Here BookNum and FavNum are Strings. get
 * returns a new list of only the RcBookListJson elements, in input order.
 */
package com.selverio.galaxy.http.json.home.impl;

import com.selverio.galaxy.http.json.home.RcSuperJson;

import java.util.ArrayList;
import java.util.List;

public class RcBookListJson extends RcSuperJson {
    public String Id;
    public String CoverUrlM;
    public String ListName;

    public String UserId;
    public String AvatarUrlS;
    public int Sex;
    public String NickName;

    public String BookNum;
    public String FavNum;
    public String FavNumStr;

    public static List<RcBookListJson> get(List<RcSuperJson> list) {
        List<RcBookListJson> bookList = new ArrayList<>();
        for (RcSuperJson json : list) {
            if (json instanceof RcBookListJson) {
                bookList.add((RcBookListJson) json);
            }
        }
        return bookList;
    }
}
