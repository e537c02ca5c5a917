package com.selverio.galaxy.http.json.home.discovery;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * Review fields; int fields absent from the JSON stay 0.
 */
public class ReviewJson implements JsonTag {
    public String Id;//	书评id
    public int BookClassId0;//	书评所属类型
    public String Img;//	封面图片
    public String BookId;//	书本ID
    public String BookName;//	书名
    public String BookClassName;//	分类
    public String Content;//	内容
    public String UserTitle;//	头像标题
    public int NumUp;//	赞数量
    public int IsUp;//	是否赞
    public String UserName;//	用户昵称
    public String AvatarUrl;//	用户头像URL
    public String UserId;//	用户id
    public String AddTime;//	时间戳
    public String AddTimeStr;//	时间
    public int LastModifyTime;//	更新时间戳
}
