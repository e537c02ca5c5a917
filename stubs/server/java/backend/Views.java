// Backend stand-in: the JSON shapes the app's classes read, projected from the store's records.
// Keys match the app's Java field names exactly (Gson maps them without a naming policy).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Views {

    private Views() {
    }

    /** http/json/user/UserJson; the counters of records not kept yet (books, lists, fans...) are 0 until their area adds them. */
    public static Map<String, Object> user(Store store, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("UserId", u.id);
        m.put("SaltId", u.saltId);
        m.put("NickName", u.nickName);
        m.put("Mobile", u.mobile);
        m.put("Email", u.email);
        m.put("Sex", String.valueOf(u.sex));
        m.put("Avatar", u.avatar);
        m.put("Score", "0");
        m.put("ReadBookNum", "0");
        m.put("CommentNum", "0");
        m.put("FavoriteBookNum", "0");
        m.put("SubscribeNum", "0");
        m.put("FansNum", "0");
        m.put("Sign", u.sign);
        m.put("ComboLoginNum", "0");
        m.put("ComedyNum", "0");
        m.put("LoginTimes", "0");
        m.put("RecommendTicketNum", u.ticketNum);
        m.put("Level", u.level);
        m.put("BookNum", 0);
        m.put("BookDraftNum", 0);
        m.put("BookCloseNum", 0);
        m.put("BookSerialNum", 0);
        m.put("BookPublishNum", 0);
        m.put("BookListNum", 0);
        m.put("InterestNum", u.interests.size());
        m.put("Coin", u.coin);
        m.put("Cash", u.cash);
        m.put("IsVip", u.isVip);
        m.put("QQ", u.qq);
        m.put("WeChat", u.weChat);
        m.put("WeiBo", u.weiBo);
        m.put("hasWeibo", 0);
        m.put("NewBookShare", 0);
        m.put("NewChapterShare", 0);
        m.put("VoteShare", 0);
        m.put("InviteNum", 0);
        m.put("InvitedBy", u.invitedBy);
        m.put("URL", "");
        m.put("GuestToken", u.guestToken);
        return m;
    }

    /** user/getclass Type 2: http/json/user/PrivateClassJson with its SubClassJson list. */
    public static List<Map<String, Object>> classTree(Store store, Store.User user) {
        List<Map<String, Object>> tree = new ArrayList<>();
        for (Store.BookClass parent : store.classes) {
            if (!parent.isParent()) continue;
            List<Map<String, Object>> subs = new ArrayList<>();
            for (Store.BookClass c : store.classes) {
                if (c.parentId != parent.id) continue;
                Map<String, Object> sub = classFields(c);
                sub.put("BookNum", 0);
                sub.put("Selected", user != null && user.interests.contains(c.id) ? 1 : 0);
                subs.add(sub);
            }
            Map<String, Object> m = classFields(parent);
            m.put("BookNum", "0");
            m.put("Selected", 0);
            m.put("SubClass", subs);
            tree.add(m);
        }
        return tree;
    }

    private static Map<String, Object> classFields(Store.BookClass c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", c.id);
        m.put("Name", c.name);
        m.put("Title", c.name);
        m.put("Note", c.note);
        m.put("ClassPic", c.pic);
        m.put("Color", c.color);
        return m;
    }

    /** http/json/user/ClassJson. */
    public static Map<String, Object> classEntry(Store.BookClass c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ClassId", c.id);
        m.put("ClassName", c.name);
        return m;
    }
}
