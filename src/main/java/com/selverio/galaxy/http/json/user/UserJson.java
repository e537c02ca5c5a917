/*
 * Holds a user's profile, counters and account-binding flags as public fields. Many counts are
 * typed as String, and others as int, long or double. toString prints every field except hasWeibo.
 * isGuest derives guest status from Mobile and the three binding flags, which it reads through
 * UiUtils.isTrue.
 */
package com.selverio.galaxy.http.json.user;

import android.text.TextUtils;

import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.json.JsonTag;

public class UserJson implements JsonTag {

    public String UserId;//作者编号
    public String SaltId;//作者标识
    public String NickName;//作者昵称
    public String Mobile;//作者手机
    public String Email;//作者邮箱
    /**
     * Sex is a String, so it must be compared as text such as "1", not as an int.
     */
    public String Sex;//作者性别(0:女；1:男)
    public String Avatar;//作者头像
    /**
     * Score and the counters below it up to FansNum are Strings, so arithmetic on them needs
     * parsing first.
     */
    public String Score;//作者(分数)
    public String ReadBookNum;//作者(累计阅读)
    public String CommentNum;//作者(累计评论篇数)
    public String FavoriteBookNum;//作者(收藏文库量)
    public String SubscribeNum;//作者(订阅作者编号)
    public String FansNum;//作者(历史粉丝个数)
    public String Sign;//个性签名

    public String ComboLoginNum;//连击天数

    public String ComedyNum;//作者(累计打赏金额)

    public String LoginTimes;//作者(累计登录次数)

    public int RecommendTicketNum;//作者推荐票

    public int Level;//作者等级(1:一般作者；2:优秀作者；3:签约作者)

    public int BookNum;//作者(作品上传数量)

    public int BookDraftNum;//作者(作品草稿数量)

    public int BookCloseNum;//作者(隐藏作品数量)

    public int BookSerialNum;//作者(作品连载数量)

    public int BookPublishNum;//作者(作品完结数量)

    public int BookListNum;//用户(创建书单)

    public int InterestNum;//作品(兴趣标签)

    /**
     * Coin is a long and Cash a double, unlike the int counters around them.
     */
    public long Coin;//作者(论文币)

    public double Cash;//用户(现金)

    public int IsVip;//vip标志(0:普通用户书架；1:VIP用户书架)

    /**
     * QQ, WeChat and WeiBo are the three flags isGuest checks.
     */
    public int QQ;//QQ(0：未绑定；1:已绑定)

    public int WeChat;//微信(0：未绑定；1:已绑定)

    public int WeiBo;//微博(0：未绑定；1:已绑定)

    /**
     * hasWeibo is separate from the WeiBo binding flag and is not read by isGuest or printed by
     * toString.
     */
    public int hasWeibo;//微博(0:未安装；1:已安装)

    public int NewBookShare;//新書分享語

    public int NewChapterShare;//章節更新分享語

    public int VoteShare;//雙周投票分享語

    public int InviteNum;//邀請好友數目

    public String InvitedBy;//被邀請碼

    public String URL;//分享鏈接

    /**
     * GuestToken is not consulted by isGuest.
     */
    public String GuestToken;//临时Token

    @Override
    public String toString() {
        // String fields are printed in quotes and numbers bare. Null Strings print as 'null'.
        return "UserJson{" +
                "UserId='" + UserId + '\'' +
                ", SaltId='" + SaltId + '\'' +
                ", NickName='" + NickName + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Email='" + Email + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Avatar='" + Avatar + '\'' +
                ", Score='" + Score + '\'' +
                ", ReadBookNum='" + ReadBookNum + '\'' +
                ", CommentNum='" + CommentNum + '\'' +
                ", FavoriteBookNum='" + FavoriteBookNum + '\'' +
                ", ComboLoginNum='" + ComboLoginNum + '\'' +
                ", ComedyNum='" + ComedyNum + '\'' +
                ", LoginTimes='" + LoginTimes + '\'' +
                ", RecommendTicketNum=" + RecommendTicketNum +
                ", SubscribeNum='" + SubscribeNum + '\'' +
                ", FansNum='" + FansNum + '\'' +
                ", Sign='" + Sign + '\'' +
                ", Level=" + Level +
                ", BookNum=" + BookNum +
                ", BookDraftNum=" + BookDraftNum +
                ", BookCloseNum=" + BookCloseNum +
                ", BookSerialNum=" + BookSerialNum +
                ", BookPublishNum=" + BookPublishNum +
                ", BookListNum=" + BookListNum +
                ", InterestNum=" + InterestNum +
                ", Coin=" + Coin +
                ", Cash=" + Cash +
                ", IsVip=" + IsVip +
                ", QQ=" + QQ +
                ", WeChat=" + WeChat +
                ", WeiBo=" + WeiBo +
                ", NewBookShare=" + NewBookShare +
                ", NewChapterShare=" + NewChapterShare +
                ", VoteShare=" + VoteShare +
                ", InviteNum=" + InviteNum +
                ", InvitedBy='" + InvitedBy + '\'' +
                ", URL='" + URL + '\'' +
                ", GuestToken='" + GuestToken + '\'' +
                '}';
    }

    /**
     * A user counts as a guest only with no mobile and none of QQ, WeChat or Weibo bound.
     */
    public boolean isGuest() {
        // TextUtils.isEmpty treats both null and "" as no mobile. Any non-empty Mobile, even a
        // single space, makes the user a non-guest, and because && short-circuits the flags are
        // then not read.
        return TextUtils.isEmpty(Mobile) && !UiUtils.isTrue(QQ) && !UiUtils.isTrue(WeChat) && !UiUtils.isTrue(WeiBo);
    }

}
