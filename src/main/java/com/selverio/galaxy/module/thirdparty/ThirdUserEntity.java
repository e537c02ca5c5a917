package com.selverio.galaxy.module.thirdparty;

import java.io.Serializable;

/**
 * The profile a social sign-in hands back: the platform code (1 QQ, 2 WeChat, 3 Weibo), the
 * platform's ids and tokens, and the user's nickname, sex and avatar.
 */
public class ThirdUserEntity implements Serializable {
    public int platform;
    public String OpenId;
    public String UnionId;
    public String AccessToken;
    public String RrefreshToken;
    public String NickName;
    public int sex;
    public String Avatar;

    @Override
    public String toString() {
        return "ThirdUserEntity{" +
                "platform=" + platform +
                ", OpenId='" + OpenId + '\'' +
                ", UnionId='" + UnionId + '\'' +
                ", NickName='" + NickName + '\'' +
                ", sex=" + sex +
                ", Avatar='" + Avatar + '\'' +
                '}';
    }
}
