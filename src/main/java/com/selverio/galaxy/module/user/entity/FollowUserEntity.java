package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * Shared user profile used by the fan list, home follows, the user page and book lists; a given
 * response may fill only some of these fields.
 */
public class FollowUserEntity implements JsonTag{
    public String  UserId;
    public String  AvatarUrl; // usebook
    public String  AvatarUrlM; // home attention
    public String  AvatarUrlL;
    public String  AvatarUrlS;
    public String  NickName;
    public int  Coin;
    public int  Subscribe; // usebook
    public int  BookNum; // 小说数量 usebook
    public int  BookListNum;
    public int  IsAuthor;//是否是作者   1是  0不是
    public String  BackGroundUrl; // usebook
    public String  Sign; // usebook
    public int  BlockedNum; // 被踩人数 usebook
    public int  ComeFrom;
    public String  InvitedBy;
    public int  Sex; // usebook
    public int  Level; // usebook
    public long  Score; // usebook
    public long  NextLevelScore; // usebook
    /**
     * Bit flags read by MyFansActivity: bit 0x01 is set when the logged-in user follows this user,
     * and 0x02 is the other direction. Following sets 0x01, unfollowing keeps only 0x02.
     */
    public int  FollowFlag;
    public int  Block; // usebook 0登陆用户未踩用户 1登陆用户已踩该用户
    public int  HideApproveBtn; // usebook   0不隐藏论坛审核按钮  1隐藏论坛审核按钮
    public int  IsVip;      // 是否VIP
    public int TicketNum; // 月票数
    public int SubscribeNum; // 此用户被多少用户订阅
    public int FansNum; // 关注数量
    public int BookContractNum; //签约书籍数量
    public int BookPublishNum; //自出版书籍数量
    public int BookAuthorizeNum; //授权书籍数量
    public int BookEssayNum; //散文书籍数量
    public int BookPoemNum; //诗歌书籍数量
    public int BookOthersNum; //其他书籍数量
    /**
     * The total count is sent by the server, not added up from the per-type counts here.
     */
    public int BookTotalNum; //三种情况书籍数量总和
    /**
     * Amount is kept as a string, so parse it before doing arithmetic.
     */
    public String CashGot; // 累计打赏奖励 可领取
    public String URL; //分享URL
    public String SaltId;
}
