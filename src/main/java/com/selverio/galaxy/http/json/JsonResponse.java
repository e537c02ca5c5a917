/*
 * Generic server reply holding a numeric Code, a message, a NoMore flag and a typed Data payload.
 */
package com.selverio.galaxy.http.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsonResponse<T extends Serializable> implements JsonTag {

    public static final int RESULT_CODE_OK = 0;
    /**
     * Each key is read in capitalized or lowercase form, so both "Code" and "code" fill this
     * field.
     */
    @SerializedName(value = "Code", alternate = {"code"})
    public int Code;
    @SerializedName(value = "Msg", alternate = {"msg"})
    public String Msg;
    @SerializedName(value = "NoMore", alternate = {"noMore"})
    public boolean NoMore;
    @SerializedName(value = "Data", alternate = {"data"})
    public T Data;

    /**
     * Only code 0 counts as success.
     */
    public boolean isCodeOk() {
        return Code == RESULT_CODE_OK;
    }

    /**
     * Shows only Code and Msg, leaving out NoMore and Data.
     */
    @Override
    public String toString() {
        return "JsonResponse{" +
                "Code=" + Code +
                ", Msg='" + Msg + '\'' +
                '}';
    }
}
