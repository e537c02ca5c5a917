/*
 * Holds one user profile with follow and fan counts, plus that user's books as
 * BookRecommendJson.BookBean, the same book shape used by the recommendation response.
 */
package com.ixleria.android.kooreader.galaxy.json;

import com.selverio.galaxy.http.json.JsonTag;

import java.util.List;

public class HuDong_MingRenListJson implements JsonTag {
    public String AvatarUrlM;
    public String NickName;
    public int UserId;
    public int IsVip;
    public int Level;
    public int IsAuthor;
    public String SaltId;
    public int Sex;
    public int FollowFlag;
    public int FansNum;
    public String BookListNum;
    public String BookNum;
    public int SubscribeNum;
    public String Sign;
    public int ComeFrom;

    public List<BookRecommendJson.BookBean> Books;
}
