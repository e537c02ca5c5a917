/*
 * Holds which social accounts are bound, as int flags, plus the account's mobile number.
 */
package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * socialbindinfo
 */
public class SocialBindInfo implements JsonTag{
    public int WeiBo;       // 1 is bind
    public int WeChat;
    public int QQ;
    public int HasWeiBo;
    public String Mobile;
}
