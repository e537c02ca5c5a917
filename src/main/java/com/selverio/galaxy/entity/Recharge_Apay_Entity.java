/*
 * JsonTag-marked holder with two public string fields, Id and PayInfo.
 */
package com.selverio.galaxy.entity;

import com.selverio.galaxy.http.json.JsonTag;

public class Recharge_Apay_Entity implements JsonTag {
    public String Id;
    public String PayInfo;

}
