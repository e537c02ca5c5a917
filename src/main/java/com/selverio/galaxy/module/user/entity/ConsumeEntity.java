/*
 * Holds one consumption record: top-level fields describe the record, and a nested
 * ConsumeDetailEntity carries the payment and the chapter or gift details.
 */
package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 消费记录
 */
public class ConsumeEntity implements JsonTag{
    /**
     *  type 0：打赏，1：互动，2：书本付款
     *  id 为需要的ID，如果为书ID      bookname为书名，title为书名 ， 如果为大神ID   nickname为大神名字  title为书名
     *  totalCoin 消费少个狗粮
     *  createtime 创建时间
     */

    public int Type;
    public int Id;
    public ConsumeDetailEntity Detail;
    public String BookName;
    public String Title;
    public int TotalCoin;
    public String CreateTime;

    /**
     * This is an inner, not static, class, so creating it needs an enclosing ConsumeEntity
     * instance. It repeats BookName and TotalCoin from the outer record.
     */
    public class ConsumeDetailEntity implements JsonTag{
        public String SerialNo;
        public float Cash;
        public int IsAutomatic;
        public String PaywayName;
        public String BookId;
        public String BookName;
        public String GiftName;
        public int ChapterId;
        public int ChapterNum;
        public String ChapterTitle;
        public int TotalCoin;

    }
}
