package com.selverio.galaxy.module.huodong.entity;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;

/**
 * An event (activity) as util/getActivity and util/getActivityList return it. LimitClass lists the
 * classes a book must belong to for the event (empty: any class); IsShow 1 shows its header.
 */
public class HuoDongEntity implements JsonTag {
    public String Id;
    public String Title;
    public String SubTitle;
    public String Pic;
    public String Prefix;
    public String ActivityUrl;
    public int IsShow;
    public int ClassListCount;
    public JsonArray<HuoDongLimitClsEntity> LimitClass;
}
