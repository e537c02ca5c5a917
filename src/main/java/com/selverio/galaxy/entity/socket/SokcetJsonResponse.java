/*
 * Generic envelope pairing an integer type code with a serializable payload.
 */
package com.selverio.galaxy.entity.socket;

import com.selverio.galaxy.http.json.JsonTag;

import java.io.Serializable;

public class SokcetJsonResponse<T extends Serializable> implements JsonTag {
    public int type;
    public T data;
}
