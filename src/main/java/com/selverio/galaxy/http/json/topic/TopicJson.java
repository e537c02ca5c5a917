package com.selverio.galaxy.http.json.topic;

import com.selverio.galaxy.http.json.JsonTag;

import java.util.List;

public class TopicJson implements JsonTag {

    /**
     * The ids here are ints, while other views carry user ids as strings.
     */
    public int TopicId;
    public int UserId; // 发布话题的用户ID
    public String NickName; // 发布话题的用户昵称
    public int Sex; // 性别
    public String Avatar; // 用户的图像
    public int IsVip; // 是否vip
    public String Content; // 话题内容
    public int ShareNum; //话题的分享数
    public int ReplyNum; // 话题的回复数
    public String CreateTime;
    /**
     * Element type left open, so callers must check each element's type before use.
     */
    public List<?> TopicPic; // 与话题相关的图片
    public int TopicType; // 话题类型
    public int Flag_image ; // 话题列表图片显示类型


}
