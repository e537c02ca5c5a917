package com.selverio.galaxy.http.json.member.posts;

/**
 * 提及书本json
 */
public class ChildBookJson extends ChildJson {

    public int IsQuoted;    //	是否正常
    public String BookName;    //	书名
    public String Cover;    //	书的封面
    public String BookClass;    //	书的类型
    public String BookId;    //	书的id
    public long TotalWords;
    public String NoteForMobile;    //	内容
    public String TotalChapters;    //	章节数
    public String ReaderNum;    //	评论数
    public String TotalWordsStr;
    public String FavoriteNum;    //	收藏数
    public String ShareNum;    //	分享数
    public String AuthorName;    //	作者名字
    public int Sex;    //	性别 0 男 1 女
}
