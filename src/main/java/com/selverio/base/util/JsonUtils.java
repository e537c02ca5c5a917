package com.selverio.base.util;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;

public class JsonUtils {

    public static final String PARSE_ERROR = "parser json error: maybe the object is not complete serializable";

    public static <T extends Serializable> T fromJson(String src, Class<T> objectClass) throws JSONException {
        // With a null or empty src, Gson returns null.
        return new Gson().fromJson(src, objectClass);
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
