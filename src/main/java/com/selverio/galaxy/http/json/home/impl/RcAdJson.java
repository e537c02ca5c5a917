/*
 * Maps one poster item, which DcItemJson builds for Type 5. get returns a new list of only the
 * RcAdJson elements, in input order, skipping nulls and other subclasses.
 */
package com.selverio.galaxy.http.json.home.impl;

import com.selverio.galaxy.http.json.home.RcSuperJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营图片推荐Json
 */
public class RcAdJson extends RcSuperJson {

    public String Id;
    public String Pic;
    public String TartgetValue;
    public int TargetType;
    public String Title;

    public static List<RcAdJson> get(List<RcSuperJson> list) {
        List<RcAdJson> adList = new ArrayList<>();
        for (RcSuperJson json : list) {
            if (json instanceof RcAdJson) {
                adList.add((RcAdJson) json);
            }
        }
        return adList;
    }
}
