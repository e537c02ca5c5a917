/*
 * One user's gift record: the user's id and profile, a long Money total and a list of gift types
 * with counts and long amounts.
 */
package com.selverio.galaxy.http.json.book;

import com.selverio.galaxy.http.json.JsonTag;

import java.util.List;

public class UserGiftJson implements JsonTag {
    public String UserId;
    public UserInfoBean UserInfo;
    public long Money;
    public List<GiftListBean> GiftList;


    public static class UserInfoBean implements JsonTag {
        public String UserId;
        public String SaltId;
        public String NickName;
        public String AvatarUrlM;
        public String Sign;
        public int Sex;
        public int Level;
        public int FansNum;
        public int SubscribeNum;
        /**
         * BookNum and BookListNum are text here, though BookUserJson holds them as int.
         */
        public String BookNum;
        public String BookListNum;
        public int IsAuthor;
        public int IsVip;
        public int ComeFrom;
    }

    public static class GiftListBean implements JsonTag {
        public int GiftType;
        public int GiftNum;
        public long TotalAmount;
    }
}
