/*
 * Holds one ticket-use log entry: who voted, for which book and when.
 */
package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * TICKET
 */
public class VoteLogEntity implements JsonTag{

    public String UserId;       // 投票人ID
    public String BookId;       // 被投票书籍ID
    public String BookName;     // 被投票书籍书名
    public String CreateTime;

}
