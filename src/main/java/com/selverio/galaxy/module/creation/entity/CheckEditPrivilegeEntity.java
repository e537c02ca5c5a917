package com.selverio.galaxy.module.creation.entity;

import com.selverio.galaxy.http.json.JsonTag;

public class CheckEditPrivilegeEntity implements JsonTag {
    //免费天数
    public int FreeTimes;

    //Fee = 0 表示免费
    //Fee > 0 表示需收取该值的银河币
    public int Fee;
}
