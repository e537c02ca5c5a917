/*
 * One share of a topic, with the sharer's profile, the share id, the text and the share time.
 */
package com.selverio.galaxy.http.json.topic.detail;

import com.selverio.galaxy.http.json.JsonTag;

public class TopicShareJson implements JsonTag {

    public String UserId;
    public String NickName;
    public String AvatarUrlM;
    public int Sex;
    public int Level;
    public int IsVip;

    public String ShareId;
    public String Content;

    public String CreateTime; // 转发时间

}
