/*
 * Holds one subscription record: the subscribed book, whether the subscription is on, and its
 * chapter and coin totals.
 */
package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 订阅记录表
 */
public class SubscriptionBookEntity implements JsonTag{


   public UserBooksEntity BookInfo;
   public int Status;           // 0不订阅 1订阅
   public int TotalBuyNum;      // 订阅章节数
   public int TotalBuyCoin;     // 订阅总额
   public String CreateTime;



}
