/*
 * Holds the number of tickets left and the log of used tickets as VoteLogEntity entries.
 */
package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;

/**
 * TICKET
 */
public class VoteBookDetailEntity implements JsonTag{

    public int TicketLeftNum;
    public JsonArray<VoteLogEntity> TicketUseLog;
}
