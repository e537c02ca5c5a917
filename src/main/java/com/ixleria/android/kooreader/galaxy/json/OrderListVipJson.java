/*
 * Holds a chapter list with a double total and ListBean entries. Each entry is one chapter with
 * its price, purchase and publish fields, which are mostly strings.
 */
package com.ixleria.android.kooreader.galaxy.json;

import com.selverio.galaxy.http.json.JsonTag;

import java.util.List;

/**
 * Price
 * 数字币价格
 * <p/>
 * Purchase
 * 当前用户是否已经购买该章节
 */
public class OrderListVipJson implements JsonTag {


    public double total;
    public List<ListBean> list;

    public static class ListBean implements JsonTag {

        public String Id;
        public String Title;
        public String ChapterCover;
        public String ChapterNo;
        public String Price;
        public String Status;
        public String PriceType;
        public String Purchase;
        public String IsVip;
        public String ApprovedTime;
        public String CreateHis;
        public String CreateTime;
        public String CreateYmd;
        public String LastModifyTime;
        public boolean NormalPrice;
        public String PublishHis;
        public String PublishTime;
        public String PublishYmd;
        public int Report;
        public String SaltComicId;
        public String TotalWords;
        public String WillPublishTime;

        /**
         * UnitPrice is a double, while Price on the same entry stays a string.
         */
        public double UnitPrice;
        /**
         * Starts true whenever a ListBean is constructed, so an entry keeps true unless it is set
         * otherwise.
         */
        public boolean IsCheck = true;
        /**
         * IsRead, IsNew and IsReading share names with the int columns of Table_BookCatalog.
         */
        public int IsRead;
        public int IsNew;
        public int IsReading;
    }
}
