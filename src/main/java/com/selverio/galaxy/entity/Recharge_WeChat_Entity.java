/*
 * JsonTag-marked holder that pairs a RechargeId with a nested PayInfoBean of payment fields, and
 * toString flattens both levels into one string.
 */
package com.selverio.galaxy.entity;

import com.selverio.galaxy.http.json.JsonTag;

public class Recharge_WeChat_Entity implements JsonTag {
    public String RechargeId;
    public PayInfoBean PayInfo;

    @Override
    public String toString() {
        // Reads each PayInfo field directly, so PayInfo must be assigned before this is called.
        return "Recharge_WeChat_Entity{" +
                "RechargeId='" + RechargeId + '\'' +
                "PayInfo{" +
                "AppId='" + PayInfo.AppId + '\'' +
                ", NonceStr='" + PayInfo.NonceStr + '\'' +
                ", Package='" + PayInfo.Package + '\'' +
                ", PartnerId='" + PayInfo.PartnerId + '\'' +
                ", PrepayId='" + PayInfo.PrepayId + '\'' +
                ", TimesTamp=" + PayInfo.TimeStamp +
                ", Sign='" + PayInfo.Sign + '\'' +
                '}' +
                 '}';
    }

    /**
     * Non-static inner class, so every instance needs an enclosing Recharge_WeChat_Entity to be
     * created.
     */
    public class PayInfoBean implements JsonTag {
        public String AppId;
        public String NonceStr;
        public String Package;
        public String PartnerId;
        public String PrepayId;
        public String Sign;
        public int TimeStamp;
    }
}
