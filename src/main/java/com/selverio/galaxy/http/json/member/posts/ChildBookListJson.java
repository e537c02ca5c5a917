package com.selverio.galaxy.http.json.member.posts;

/**
 * 提及书单json
 */
public class ChildBookListJson extends ChildJson {

    public String ListId;//	书单ID
    public String Cover;//	书单封面
    public String ListName;//	标题
    public String BookNum;//	包涵书的总数
    public String FavNum;//	喜欢这篇书单的人的总数
    public int IsQuoted;//	是否正常
    public String FavNumStr;// 喜欢这篇书单的人的总数，如果大于9999，是1.5万这种格式
    public String ReaderNum;//	评论数
    public String ShareNum;//	分享数
    public String JumpUrl;//	点击跳转链接
}
