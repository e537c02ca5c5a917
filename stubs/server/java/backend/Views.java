// Backend stand-in: the JSON shapes the app's classes read, projected from the store's records.
// Keys match the app's Java field names exactly (Gson maps them without a naming policy).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
        m.put("ReadBookNum", String.valueOf(readBooks(store, u)));
        m.put("CommentNum", String.valueOf(store.comments(c -> c.userId.equals(u.id)).size()));
        m.put("FavoriteBookNum", String.valueOf(store.shelf(u.id).size()));
        m.put("SubscribeNum", String.valueOf(u.following.size()));
        m.put("FansNum", String.valueOf(fans(store, u).size()));
        m.put("Sign", u.sign);
        m.put("ComboLoginNum", "0");
        m.put("ComedyNum", "0");
        m.put("LoginTimes", "0");
        m.put("RecommendTicketNum", u.ticketNum);
        m.put("Level", u.level);
        List<Store.Book> works = works(store, u);
        int serial = 0;
        int over = 0;
        int published = 0;
        for (Store.Book b : works) { // as chapter/getcontinuebook counts them
            if (b.seriesStatus == 4) over++;
            else if (!store.published(b).isEmpty()) serial++;
            if (!store.published(b).isEmpty()) published++;
        }
        m.put("BookNum", works.size());
        m.put("BookDraftNum", works.size() - serial - over);
        m.put("BookCloseNum", over);
        m.put("BookSerialNum", serial);
        m.put("BookPublishNum", published);
        m.put("BookListNum", lists(store, u).size());
        m.put("InterestNum", u.interests.size());
        m.put("Coin", u.coin);
        m.put("Cash", u.cash);
        m.put("IsVip", u.isVip);
        m.put("QQ", u.qq);
        m.put("WeChat", u.weChat);
        m.put("WeiBo", u.weiBo);
        m.put("hasWeibo", 0);
        String[] settings = (u.settings + ",,").split(",", -1); // user/updatesettings: new book, new chapter, vote
        m.put("NewBookShare", "1".equals(settings[0]) ? 1 : 0);
        m.put("NewChapterShare", "1".equals(settings[1]) ? 1 : 0);
        m.put("VoteShare", "1".equals(settings[2]) ? 1 : 0);
        m.put("InviteNum", 0);
        m.put("InvitedBy", inviterId(store, u));
        m.put("URL", store.url("personal/userInfo?UserId=" + u.id)); // the user's invite link
        m.put("GuestToken", u.guestToken);
        return m;
    }

    /** The inviter's user ID (SaltId, the ID users see and type in), empty when none is set. */
    private static String inviterId(Store store, Store.User u) {
        Store.User inviter = store.users.get(u.invitedBy);
        return inviter == null ? "" : inviter.saltId;
    }

    /** The books the user wrote, newest first. */
    public static List<Store.Book> works(Store store, Store.User u) {
        List<Store.Book> list = new ArrayList<>();
        for (Store.Book b : store.books.values()) {
            if (b.authorId.equals(u.id)) list.add(0, b);
        }
        return list;
    }

    public static List<Store.BookList> lists(Store store, Store.User u) {
        List<Store.BookList> list = new ArrayList<>();
        for (Store.BookList l : store.bookLists.values()) {
            if (l.ownerId.equals(u.id)) list.add(0, l);
        }
        return list;
    }

    public static List<Store.User> fans(Store store, Store.User u) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User f : store.users.values()) {
            if (f.following.contains(u.id)) list.add(f);
        }
        return list;
    }

    private static int readBooks(Store store, Store.User u) {
        int n = 0;
        for (String key : store.reads.keySet()) {
            if (key.startsWith(u.id + "/")) n++;
        }
        return n;
    }

    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public static long seconds(long millis) {
        return millis / 1000;
    }

    /** A book's length by its published words, for BookLength and bookclassV2's LengthType: 1 short, 2 middle (from 100,000), 3 long (from 500,000). */
    static int length(int words) {
        return words >= 500000 ? 3 : words >= 100000 ? 2 : 1;
    }

    /**
     * A book with the fields its list shapes share (RcBookJson, BsBookJson, BookJson, BookEntity and
     * UserBooksEntity, BookRecommendJson.BookBean); ids are numeric strings, which int fields take too.
     */
    public static Map<String, Object> book(Store store, Store.Book b) {
        Store.User a = store.users.get(b.authorId);
        Store.BookClass c = store.findClass(b.classId);
        Store.BookClass c0 = store.findClass(b.classId0);
        List<Store.Chapter> chapters = store.published(b);
        int words = 0;
        for (Store.Chapter ch : chapters) words += ch.words();
        int favorites = store.shelfUsers(b.id).size();
        int comments = store.comments(x -> x.bookId.equals(b.id) && x.parentId.isEmpty() && x.chapterId.isEmpty()).size();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("BookId", b.id);
        m.put("SaltId", b.id);
        m.put("BookName", b.name);
        m.put("Title", b.name);
        m.put("UserId", a.id);
        m.put("NickName", a.nickName);
        m.put("Sex", a.sex);
        m.put("Level", a.level);
        m.put("IsVip", a.isVip);
        m.put("AvatarUrlS", a.avatar);
        m.put("AvatarUrlM", a.avatar);
        m.put("AvatarUrlL", a.avatar);
        m.put("CoverUrlS", b.cover);
        m.put("CoverUrlM", b.cover);
        m.put("CoverUrlL", b.cover);
        m.put("IsCover", b.cover.isEmpty() ? 0 : 1);
        m.put("BookClassId", b.classId);
        m.put("BookClassName", c == null ? "" : c.name);
        m.put("BookClassId0", b.classId0);
        m.put("BookClassName0", c0 == null ? "" : c0.name);
        m.put("BookClassColor", c0 == null ? "" : c0.color);
        m.put("NoteForMobile", b.note);
        m.put("Status", chapters.isEmpty() ? 0 : 1); // 0: nothing published yet
        m.put("SeriesStatus", b.seriesStatus);
        m.put("TotalWords", words);
        m.put("TotalWordsStr", words + "字"); // a display text with its unit, as the rows show it bare (ChapterEntity: "1.2K字")
        m.put("TotalChapters", chapters.size());
        m.put("TotalPV", b.pv);
        m.put("TotalPVStr", String.valueOf(b.pv));
        m.put("ReaderNum", b.pv);
        m.put("FavoriteNum", favorites);
        m.put("FavoriteNumStr", String.valueOf(favorites));
        m.put("CommentNum", comments);
        m.put("ComedyNum", store.comments(x -> x.bookId.equals(b.id) && !x.chapterId.isEmpty()).size());
        m.put("ShareNum", b.shareNum);
        m.put("ShareUrl", store.url("book/bookinfoV2?BookId=" + b.id));
        m.put("RewardNum", b.rewardNum);
        m.put("RewardAmount", b.rewardCoins);
        m.put("RecommendTicketNum", b.tickets);
        m.put("HasVipChapter", b.fees ? 1 : 0); // the toll switch (book/setFees, book/closeFees); the editor reads 0 as "您已关闭收费设置"
        // 5: an authorisation form is on file and waits at its last step (the editor reopens that step)
        m.put("PartnerShip", 0);
        for (Map<String, Object> w : store.warrants.values()) {
            if (b.id.equals(w.get("book_id"))) {
                m.put("PartnerShip", 5);
                m.put("WarrantId", Integer.parseInt((String) w.get("id")));
            }
        }
        m.put("LastChapterId", chapters.isEmpty() ? "0" : chapters.get(chapters.size() - 1).id);
        m.put("LastPublishTime", seconds(b.lastPublish));
        m.put("LastModifyTime", seconds(b.lastModify));
        m.put("CreateTime", seconds(b.createdAt));
        m.put("Hot", b.pv + favorites);
        // "N" serialising; finished: "L" long, "M" middle, "S" short
        m.put("BookLength", b.seriesStatus != 4 ? "N" : new String[] {"S", "M", "L"}[length(words) - 1]);
        List<Map<String, Object>> tags = new ArrayList<>();
        for (String tag : b.tags) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("TagId", Math.abs(tag.hashCode()));
            t.put("TagName", tag);
            tags.add(t);
        }
        m.put("Tags", tags);
        m.put("FansNum", fans(store, a).size());
        // The book's event, with the number of classes it admits (BookEntity's Activity* fields).
        Map<String, Object> event = new LinkedHashMap<>();
        for (Map<String, Object> e : store.events) if (e.get("Id").equals(b.activityId)) event = e;
        List<?> limit = (List<?>) event.getOrDefault("LimitClass", new ArrayList<>());
        m.put("ActivityId", event.isEmpty() ? "0" : b.activityId);
        m.put("ActivityTitle", event.getOrDefault("Title", ""));
        m.put("ActivityPrefix", event.getOrDefault("Prefix", ""));
        m.put("ActivityUrl", event.getOrDefault("ActivityUrl", ""));
        m.put("ActivityHasClassLimit", limit.isEmpty() ? "0" : "1");
        m.put("ClassListCount", limit.size());
        m.put("IsShow", event.getOrDefault("IsShow", 0));
        return m;
    }

    public static List<Map<String, Object>> books(Store store, List<Store.Book> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Book b : list) out.add(book(store, b));
        return out;
    }

    /** A user with the fields of FollowUserEntity, RcUserJson, BookUserJson and search.UserJson. */
    public static Map<String, Object> person(Store store, Store.User u, Store.User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        boolean followed = viewer != null && viewer.following.contains(u.id);
        int works = works(store, u).size();
        m.put("UserId", u.id);
        m.put("SaltId", u.saltId);
        m.put("NickName", u.nickName);
        m.put("Avatar", u.avatar);
        m.put("AvatarUrl", u.avatar);
        m.put("AvatarUrlS", u.avatar);
        m.put("AvatarUrlM", u.avatar);
        m.put("AvatarUrlL", u.avatar);
        m.put("BackGroundUrl", u.backgroundUrl);
        m.put("Sex", u.sex);
        m.put("Level", u.level);
        m.put("IsVip", u.isVip);
        m.put("IsAuthor", works > 0 ? 1 : 0);
        m.put("Sign", u.sign);
        int published = 0;
        for (Store.Book b : works(store, u)) if (!store.published(b).isEmpty()) published++;
        m.put("BookNum", u == viewer ? works : published); // others see the published ones
        m.put("BookTotalNum", published); // "有N个已发布故事"
        m.put("BookListNum", lists(store, u).size());
        m.put("FansNum", fans(store, u).size());
        m.put("SubscribeNum", u.following.size());
        int relation = (followed ? 1 : 0) | (viewer != null && u.following.contains(viewer.id) ? 2 : 0); // 2: follows the viewer
        m.put("FollowFlag", relation);
        m.put("IsFollow", relation);
        m.put("Subscribe", relation);
        m.put("HideApproveBtn", u.isVip == 1 ? 0 : 1); // only reviewers see the review entry
        m.put("Block", viewer != null && store.blocks.contains(viewer.id + "/" + u.id) ? 1 : 0);
        m.put("ComeFrom", 0);
        m.put("Coin", u == viewer ? u.coin : 0);
        m.put("TicketNum", u == viewer ? u.ticketNum : 0);
        m.put("CashGot", u == viewer ? String.format("%.2f", u.cash) : "0");
        int blocked = 0;
        for (String block : store.blocks) if (block.startsWith(u.id + "/")) blocked++;
        m.put("BlockedNum", u == viewer ? blocked : 0);
        m.put("InvitedBy", inviterId(store, u));
        m.put("URL", store.url("personal/userInfo?UserId=" + u.id)); // the user's page, shared from it
        return m;
    }

    /** BaseCommentJson; with replies, CommentJson (the first two replies; the app counts the rest as more). */
    public static Map<String, Object> comment(Store store, Store.Comment c, Store.User viewer, boolean withReplies) {
        Store.User u = store.users.get(c.userId);
        Store.Book b = store.books.get(c.bookId);
        List<Store.Comment> replies = store.replies(c.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", c.id);
        m.put("UserId", u.id);
        m.put("BookId", c.bookId);
        m.put("ChapterId", c.chapterId);
        m.put("PId", c.pId);
        m.put("BookName", b == null ? "" : b.name);
        m.put("Level", u.level);
        m.put("IsVip", u.isVip);
        m.put("IsAuthor", b != null && b.authorId.equals(u.id) ? 1 : 0);
        m.put("Avatar", u.avatar);
        m.put("NickName", u.nickName);
        m.put("CanDelete", viewer != null && (viewer.id.equals(u.id) || b != null && b.authorId.equals(viewer.id)) ? 1 : 0); // the writer or the book's author
        m.put("Sex", u.sex);
        m.put("Content", c.content);
        m.put("CreateTime", time(c.createdAt));
        m.put("FromReward", c.fromReward);
        m.put("RewardNote", c.rewardNote);
        m.put("NumUp", c.likers.size());
        m.put("IsVoted", viewer != null && c.likers.contains(viewer.id) ? 1 : 0);
        m.put("NumReplies", replies.size());
        // Its floor: the place among the comments of the same book, chapter, paragraph and parent, the oldest 1.
        List<Store.Comment> floors = store.comments(o -> o.bookId.equals(c.bookId) && o.chapterId.equals(c.chapterId)
                && o.pId.equals(c.pId) && o.parentId.equals(c.parentId));
        m.put("FloorNo", floors.size() - floors.indexOf(c));
        m.put("RestNum", Math.max(0, replies.size() - 2));
        if (withReplies) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Comment r : replies.subList(0, Math.min(2, replies.size()))) list.add(comment(store, r, viewer, false));
            m.put("ReplyList", list);
        }
        return m;
    }

    /** A book list with the fields of UserBookList, TaBookListEntity, search BookListJson and RcBookListJson. */
    public static Map<String, Object> bookList(Store store, Store.BookList l, boolean withBooks) {
        Store.User u = store.users.get(l.ownerId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", l.id);
        m.put("BookListId", l.id);
        m.put("ListId", l.id);
        m.put("UserId", u.id);
        m.put("SaltId", u.saltId);
        m.put("NickName", u.nickName);
        m.put("AvatarUrlM", u.avatar);
        m.put("AvatarUrlS", u.avatar);
        m.put("Sex", u.sex);
        m.put("ListName", l.name);
        m.put("Cover", BookListRoutes.cover(store, l));
        m.put("CoverUrlM", m.get("Cover"));
        m.put("BookNum", listBooks(store, l).size()); // the books it lists (booklist/detail's BookTotalNum), not those deleted since
        m.put("NumUp", 0);
        m.put("ReadNum", 0);
        m.put("ShareNum", 0);
        m.put("FavNum", l.favUsers.size());
        m.put("FavNumStr", String.valueOf(l.favUsers.size()));
        m.put("CreateTime", time(l.createdAt));
        m.put("LastModifyTime", time(l.lastModify));
        if (withBooks) m.put("Books", books(store, listBooks(store, l)));
        return m;
    }

    public static List<Store.Book> listBooks(Store store, Store.BookList l) {
        List<Store.Book> list = new ArrayList<>();
        for (String id : l.bookIds) {
            if (store.books.containsKey(id)) list.add(store.books.get(id));
        }
        return list;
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
                sub.put("BookNum", HomeRoutes.visible(store, null, c.id).size());
                sub.put("Selected", user != null && user.interests.contains(c.id) ? 1 : 0);
                subs.add(sub);
            }
            Map<String, Object> m = classFields(parent);
            m.put("BookNum", String.valueOf(HomeRoutes.visible(store, null, parent.id).size()));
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
