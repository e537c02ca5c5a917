package com.selverio.galaxy.module.creation.entity;

import com.selverio.galaxy.http.json.JsonTag;

import java.util.ArrayList;

/**
 * 章节实体类
 *
 */
public class ChapterEntity implements JsonTag {
    public int Id;//章节Id
    public int BookId;//书籍Id
    public int ChapterNo;//章节排序号
    public int Status;//章节状态
    public int IsDraft;//是否是草稿
    public int IsPublish;//是否是发布
    public String SaltComicId;//加盐id，加密
    public String Title;//标题
    public String Content;
    public String CreateTime;//章节创建时间
    public String CreateYmd;//章节创建年月
    public String CreateHis;//章节创建时分秒
    public int TotalWords;//章节总字数
    public String TotalWordsStr;//字字数输出显示格式（如1.2K字，2W字等）
    public String ChapterCover;//章节封面
    public String Note;//修改原因（驳回章节原因
    /**
     * Each image URL is Site.SiteComicCover plus the image number plus a size suffix and ".jpg": s
     * is 400px wide, m is 800px wide and o is the original.
     */
    public ArrayList<String> imagePaths;//漫画作品，每一张漫画的地址
    //图片地址拼凑，Site.SiteComicCover + 图片编号 + (小（400px宽） - s， 中（800px宽） - m，或者原始图  - o）.jpg
    public int Type;//文字作品0  漫画1
    public int Purchase;//是否购买
    public int IsVip;//0 不开启VIP ，1开启VIP
    public float Price;//价格
    public String PublishTime;//实际发布时间
    public String WillPublishTime;//预计发布时间
    public int ApprovedBy;//审核人
    public String ApprovedTime;//审核时间
    /**
     * The edit lock is only valid for 5 minutes after this time.
     */
    public String LockTime;//操作锁排斥，正在编辑该漫画的时间，有效时间为5分钟
    public int PriceType;
    public float UnitPrice;
    public String OldPublishTime;
    public String OldWillPublishTime;
    public String LastModifyTime;
}
