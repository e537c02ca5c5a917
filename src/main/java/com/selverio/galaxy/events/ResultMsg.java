/*
 * Event holding a result code and payload, with ResultCode naming 1 and 2. The no-arg constructor
 * leaves code 0 and payload null.
 */
package com.selverio.galaxy.events;

import com.selverio.galaxy.event.Message2;

public class ResultMsg implements Message2 {

    public interface ResultCode{
        int CODE_1 = 1;
        int CODE_2 = 2;
    }

    public int code;
    public String payload;

    public ResultMsg(int code, String payload) {
        this.code = code;
        this.payload = payload;
    }

    public ResultMsg() {
    }
}
