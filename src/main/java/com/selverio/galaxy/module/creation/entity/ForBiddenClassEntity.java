/*
 * Pairs a class id with a type, for one entry of the classes that may not be applied for.
 */
package com.selverio.galaxy.module.creation.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 禁止申请类型数据
 */
public class ForBiddenClassEntity implements JsonTag {

    public int Type;

    public String ClassId;
}
