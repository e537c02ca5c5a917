package com.selverio.galaxy.entity.socket;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 消息
 */
public class NotifyJson implements JsonTag {
    /*
	 * 消息类型
     * */
	public int MsgType;
    /*
	* 消息数量
	*/
	public int MsgNum;
}
