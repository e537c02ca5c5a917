/*
 * Holds one phone contact's user fields with int flags. contactsName and letter are transient, so
 * Java serialization and JSON libraries that honor transient skip them.
 */
package com.selverio.galaxy.http.json.user;

import android.support.annotation.NonNull;

import com.selverio.galaxy.http.json.JsonTag;

public class PhoneFriendJson implements JsonTag {

    public String UserId;
    public String NickName;
    public String Avatar;
    public String PhoneNo;
    public int Registered;//是否注册
    public int Followed;//是否关注

    public transient String contactsName;
    @NonNull
    public transient String letter;

}
