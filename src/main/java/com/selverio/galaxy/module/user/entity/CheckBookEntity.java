package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;
import com.selverio.galaxy.module.creation.entity.BookEntity;

/**
 * 审批管理书籍
 */
public class CheckBookEntity extends BookEntity{


    /**
     * 审批地址
     */
    public String UrlForApprove;

    /**
     * Chapters awaiting approval for this book; each element is an inner (non-static) class
     * instance, so it holds a reference to its enclosing book.
     */
    public JsonArray<CheckChapterEntity> chapters;

    /**
     * 待审批章节
     */
    public class CheckChapterEntity implements JsonTag{

        /**
         * All chapter fields are kept as strings, including counts, prices and status codes, so
         * callers must parse them before doing arithmetic or comparisons.
         */
        public String id;           // 章节ID
        public String book_id;      // 书籍ID
        public String chapter_no;   // 章节排序
        public String title;        // 章节标题
        public String total_words;  // 总字数
        public String create_time;  // 创建时间
        public String last_modify_time; // 最后修改时间
        public String type;         // 1免费 2收费 3限免
        public String unit_price;   // 售价狗粮
        public String is_vip;       // 1公开 2VIP
        /**
         * Status is a numeric code carried as text; compare it against strings such as "0", not
         * against ints.
         */
        public String status;       // 0待审核 1审核通过 2已上架 3已下架 4审核未通过 5作废
        public String lock_time;    // 锁定时间
        public String publish_time; // 最后发布时间
        public String note;         // 原因
        public String chapter_cover;// 章节净页
        public String approved_by;  // 审核者ID
        public String approved_time;// 审核时间
        public String salt_id;      // salt
        public String purchase;
        public String will_publish_time;// 将来发布时间
        public String dtu_purchase;
        public String content;

    }
}
