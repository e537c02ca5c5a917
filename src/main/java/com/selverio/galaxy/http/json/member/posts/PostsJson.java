/*
 * Maps one user post, with extra fields for a repost (Type 100): the reposted text, its author in
 * QuotedAuthorBean and a quoted item in Book. Book is typed ChildJson, so its subclass depends on
 * ChildJson's deserializer. filterInvalidData trims a parsed list in place down to the Types in
 * PostsType.
 */
package com.selverio.galaxy.http.json.member.posts;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.http.json.JsonTag;

import java.util.Iterator;
import java.util.List;

public class PostsJson implements JsonTag {

    public int Type;//	1话题 2 短文章 3 漫画 100 转发
    public int Sex;//	性别
    public String UserId;//	作者id
    public String NickName;//	作者名称
    public int ShareNum;//	分享数量
    public int ReplyNum;//	回复数量
    public int Level;
    public int IsVip;
    public String AddTime;
    public String Avatar;//	作者头像
    public String Content;//	内容
    public List<List<String>> TopicPic;//	多图 每个二维数组 1张或者4张图片组成 6张或 9张  以此类推
    public int Flag_Delete;
    public int TopicStyle;//	预留字段
    public int Flag_image;//	图片全局标志 是 整套取  非单独每条控制
    public String Topic_type;// 转发作品，不能上传图片 Type为100 多写字段  发表图片传service 类型1

    /*以下Type=100需处理字段：*/
    public String TopicId;    //	转发的作品id
    public String QuotedContent;//	正文
    public String CreateTime;//	创建时间
    public String QuotedTopicId;//  转发的对象id
    public ChildJson Book;
    public QuotedAuthorBean AuthorInfo;

    public static class QuotedAuthorBean implements JsonTag{
        public String NickName;
        public String SaltId;
        public String AvatarUrlM;
        public String BookNum;
        public String BookListNum;

        public int Sex;
        public int Level;
        public int IsVip;
        public int IsAuthor;
        public int FansNum;
        public int SubscribeNum;
        public int ComeFrom;
        /**
         * UserId is an int here, unlike the String ids elsewhere in this class, so a non-numeric
         * id in the JSON fails Gson parsing.
         */
        public int UserId;
        public String Sign;
    }

    public interface PostsType {
        int TYPE_1 = 1;   // 1话题
        int TYPE_2 = 2;   // 2 短文章
        int TYPE_3 = 3;   // 3 漫画
        int TYPE_100 = 100;   // 100 转发
    }

    /**
     * Only 1, 2, 3 and 100 pass; any other Type, such as 4, is removed by filterInvalidData.
     */
    private boolean isTypeSupport() {
        switch (Type) {
            case PostsType.TYPE_1:
            case PostsType.TYPE_2:
            case PostsType.TYPE_3:
            case PostsType.TYPE_100:
                return true;
            default:
                return false;
        }
    }

    /**
     * Elements are not null-checked: a null element throws inside the try, which ends the pass and
     * keeps the removals made before it. Other exceptions are likewise printed and swallowed.
     */
    public static void filterInvalidData(List<PostsJson> list) {
        if (null == list || list.isEmpty()) return;
        try {
            LogUtils.debug("totalSize:" + list.size());
            int count = 0;
            Iterator<PostsJson> itemIterator = list.iterator();
            while (itemIterator.hasNext()) {
                if (!itemIterator.next().isTypeSupport()) {
                    itemIterator.remove();
                    count++;
                }
            }
            LogUtils.debug("filterCount:" + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
