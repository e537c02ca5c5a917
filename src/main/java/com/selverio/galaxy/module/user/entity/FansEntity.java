/*
 * Holds one fan entry: the fan's id, avatar and tip totals, plus a nested FollowUserEntity
 * profile.
 */
package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonTag;

public class FansEntity implements JsonTag{

    public String UserId;
    public String AvatarUrlM;
    public String NickName;
    public int Total;
    public int Money; // 已打赏狗币
    public FollowUserEntity UserInfo;
    public int reward_num; // 打赏数量

}
