package com.selverio.galaxy.module.huodong.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * A class an event admits: the class and its parent (first-level) class.
 */
public class HuoDongLimitClsEntity implements JsonTag {
    public int ClassId;
    public String ClassName;
    public int ParentId;
    public String ParentName;
}
