package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 消息
 */
public class MessageEntity implements JsonTag{
    public String id;
    public String from_id;  // 作者ID
    public String to_id;    // 用户ID
    /**
     * Numeric type code carried as a string; target_value is read according to it.
     */
    public String target_type;  // 目标类型（0:好书推荐 1：关注 2：大事 3：通知 4：评论了'书名' 5：收到礼物 '礼物名' 6:转发图片二维码）
    public String target_value; // 目标枚举值（对应不同的类型）
    public String content; // 作者信息 等
    public String add_time; // 推送时间
    /**
     * Here 1 means unread and 2 means read, unlike OfficialNotityEntity, where 0 means unread.
     */
    public int is_read; // 是否已读 1:未读 2：已读

    public int status;//通知状态,
    public int ReportMessageId;//小文官人通知ID,
    public int ShowOnTop;//是否置顶 0:否 1：是
}
