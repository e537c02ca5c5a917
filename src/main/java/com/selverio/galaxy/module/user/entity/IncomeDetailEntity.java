/*
 * Holds one income order for a single book. An IncomeDetail holds one breakdown and a JsonArray of
 * IncomeDetail holds several.
 */
package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;

// 单本书 作家专区
public class IncomeDetailEntity implements JsonTag{
    public int OrderId;
    public String OrderCash;
    public int OrderType;
    public String BookName;
    public String Title;
    public float Coin;
    public String CreateTime;

    // 收益详情
    public IncomeDetail detail;

    public JsonArray<IncomeDetail> lists;

    /**
     * This is an inner, not static, class, so creating it outside IncomeDetailEntity needs an
     * enclosing instance.
     */
    public class IncomeDetail implements JsonTag {
        public String SerialNo;
        public String BookId;
        public String BookName;
        /**
         * Got, GotReal and CashGot are strings while Fee and Tax are doubles, so money arithmetic
         * that mixes them has to parse the strings first.
         */
        public String Got;
        public String GotReal;
        public int Draw;
        public String Amount;// 类型为礼金专用
        public String CashGot;
        public double Fee;
        public String UserName;
        public double Tax;
        public String UserId;
        public String CreateTime;
        public boolean IsApple;//如果是打赏 true为IDFA 礼金 false 为 WeChat alipay
        public int IsAutomatic;
        public String Note;
        public String ChapterTitle;
        public String Card;
        // 购买
        public int ChapterId;
        public int ChapterNum;
        // 打赏
        public int GiftType;
        public String GiftName;
        public int Stauts;
        public int GiftNum;
    }
}
