/*
 * Carries a push notification's target, a numeric RefItem and a string RefId, parsed from an
 * Intent's string extras; Serializable, so it can travel in a Bundle.
 */
package com.selverio.galaxy.common;

import android.content.Intent;

import com.selverio.base.util.LogUtils;

import java.io.Serializable;

public class PushMsg implements Serializable {

    public static final String KEY_REFID = "RefId";
    public static final String KEY_REFITEM = "RefItem";

    /**
     * One of the RefItemType constants; zero when built with the no-arg constructor.
     */
    public int RefItem;
    public String RefId;

    // Values of RefItem
    public interface RefItemType {

        public static final int REF_TYPE_1 = 1;

        public static final int REF_TYPE_2 = 2;

        public static final int REF_TYPE_3 = 3;

        public static final int REF_TYPE_4 = 4;

        public static final int REF_TYPE_5 = 5;

        public static final int REF_TYPE_6 = 6;

        public static final int REF_TYPE_7 = 7;

        public static final int REF_TYPE_10 = 10;

        public static final int REF_TYPE_8 = 8;

        public static final int REF_TYPE_9 = 9;

        public static final int REF_TYPE_11 = 11;

        public static final int REF_TYPE_12 = 12;

        public static final int REF_TYPE_13 = 13;

        public static final int REF_TYPE_14 = 14;

        public static final int REF_TYPE_15 = 15;
    }

    /**
     * Returns null when the intent is null, lacks a RefItem extra, or carries one that is not a
     * decimal integer string. RefItem must arrive as a String: an int extra reads as null here,
     * and parseInt(null) also throws NumberFormatException, which is caught.
     */
    public static PushMsg getPushMsg(Intent i) {
        PushMsg pushMsg = null;
        try {
            LogUtils.debug(String.valueOf(i));
            if (null != i && i.hasExtra(KEY_REFITEM)) {
                pushMsg = new PushMsg(Integer.parseInt(i.getStringExtra(KEY_REFITEM)), i.getStringExtra(KEY_REFID));

                LogUtils.debug(pushMsg.toString());

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return pushMsg;
    }

    public PushMsg() {
    }

    public PushMsg(int refItem, String refId) {
        this.RefItem = refItem;
        this.RefId = refId;
    }

    @Override
    public String toString() {
        return "PushMsg{" +
                "RefItem=" + RefItem +
                ", RefId='" + RefId + '\'' +
                '}';
    }

}
