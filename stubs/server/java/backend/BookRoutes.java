// Backend stand-in: book detail, catalog and chapter content, buying chapters with coins, tickets,
// rewards and book/paragraph comments.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BookRoutes {

    /** A recommend ticket bought with coins (VoteDialogFragment names the price). */
    static final int TICKET_PRICE = 100;
    /** Coins per gift, by GiftType 1-8 (the gift list of SangDialogFragment). */
    static final int[] GIFT_PRICES = {100, 500, 900, 9900, 19900, 58800, 188800, 588800};
    /** Their names, as the same list shows them. */
    static final String[] GIFT_NAMES = {"鲜花", "催更", "啤酒", "钻石", "跑车", "别墅", "飞机", "银河战舰"};
    /** Chapters the "next chapters" purchase covers (OrderDialog_BookShelf_Fragment). */
    static final int NEXT_CHAPTERS = 50;

    private BookRoutes() {
    }

    static void register(StubServer server) {
        final Store store = server.store;

        server.route("book/bookinfoV2", req -> bookInfo(store, book(store, req), req.userOrNull()));

        server.route("book/getBookStatus", req -> {
            Store.User user = req.user();
            Store.Book book = book(store, req);
            List<Map<String, Object>> lists = new ArrayList<>();
            for (Store.BookList l : Views.lists(store, user)) {
                Map<String, Object> m = Views.bookList(store, l, false);
                m.put("BookExist", l.bookIds.contains(book.id) ? 1 : 0);
                lists.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("BookShelfStatus", store.shelf(user.id).contains(book.id) ? 1 : 0);
            m.put("BookList", lists);
            return m;
        });

        // The cover and every image of the published chapters.
        server.route("book/bookclip", req -> req.page(images(store, book(store, req))));

        // RankType 1: the rewarders of the book RefId; 2: of all the works of the user RefId. The first
        // page fixes the order later pages come from, so a reward given meanwhile that lifts a rewarder
        // onto a page already shown lists no rewarder of it again on the next (nor leaves the lifted one out).
        Map<String, List<Object>> rewarderOrders = new HashMap<>();
        server.route("book/getTopUsers", req -> {
            Store.User viewer = req.userOrNull();
            Map<Object, Map<String, Object>> rows = new HashMap<>();
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> m : topRewarders(store, req.text("RefId").trim(), req.number("RankType", 1) == 2)) {
                rows.put(m.get("UserId"), m);
                ids.add(m.get("UserId"));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object id : req.fixedPage(rewarderOrders, (viewer == null ? "" : viewer.id) + "/" + req.number("RankType", 1) + "/" + req.text("RefId").trim(), ids)) {
                if (rows.containsKey(id)) list.add(rows.get(id));
            }
            return list;
        });

        // Newest first; the first page fixes the records later pages come from, so a reward given
        // meanwhile moves no record of a page already shown onto the next (listed twice).
        Map<String, List<Store.Comment>> rewardOrders = new HashMap<>();
        server.route("book/getRewardListV2", req -> {
            String bookId = req.text("BookId").trim();
            Store.User viewer = req.userOrNull();
            List<Store.Comment> page = new ArrayList<>(req.fixedPage(rewardOrders, (viewer == null ? "" : viewer.id) + "/" + bookId,
                    store.comments(c -> c.bookId.equals(bookId) && c.fromReward == 1)));
            page.removeIf(c -> !store.comments.containsKey(c.id)); // deleted since
            return comments(store, page, viewer);
        });

        // The first page fixes the users later pages come from, so one who reads, shelves or comments on
        // the book meanwhile moves none of a page already shown onto the next (listed twice).
        Map<String, List<Store.User>> userOrders = new HashMap<>();
        for (String path : new String[]{"book/readusers", "book/bookshelfusers", "book/commentusers"}) {
            server.route(path, req -> {
                Store.Book book = book(store, req);
                List<Store.User> users = new ArrayList<>();
                if (path.equals("book/bookshelfusers")) {
                    users.addAll(store.shelfUsers(book.id));
                } else {
                    for (Store.User u : store.users.values()) {
                        boolean commented = !store.comments(c -> c.userId.equals(u.id) && c.bookId.equals(book.id)).isEmpty();
                        if (path.equals("book/commentusers") ? commented : readBy(store, u, book)) users.add(u);
                    }
                }
                Store.User me = req.userOrNull();
                List<Map<String, Object>> list = new ArrayList<>();
                for (Store.User u : req.fixedPage(userOrders, (me == null ? "" : me.id) + "/" + path + "/" + book.id, users)) list.add(Views.person(store, u, me));
                return list;
            });
        }

        // One recommend ticket per book and day; without a ticket, voteAndBuy pays one with coins.
        server.route("book/isVoted", req -> store.votes.contains(voteKey(req.user(), book(store, req))));
        server.route("book/vote", req -> vote(store, req, false));
        server.route("book/voteAndBuy", req -> vote(store, req, true));

        server.route("book/noRecommend", req -> {
            store.dislikes.add(req.user().id + "/" + book(store, req).id);
            return null;
        });
        server.route("Recommend/Dislike", req -> {
            store.dislikes.add(req.user().id + "/" + book(store, req).id);
            return null;
        });

        server.route("util/reportbook", req -> {
            Store.User user = req.user();
            store.reports.add(report(user, req, "BookId", book(store, req).id));
            return null;
        });

        // GiftNum gifts of GiftType (1-8, priced as the app's gift list) are paid in coins to the book; the reward is listed as a comment.
        server.route("book/reward", req -> {
            Store.User user = req.user();
            Store.Book book = book(store, req);
            long coins = (long) req.number("GiftNum", 0) * giftPrice(req.text("GiftType"));
            if (coins <= 0) throw new ApiError(ApiError.FAILED, "打赏数量不正确");
            if (coins > user.coin) throw new ApiError(ApiError.NO_COINS, "余额不足");
            store.record(user, "reward", book, (int) -coins).gift = GIFT_NAMES[Integer.parseInt(req.text("GiftType").trim()) - 1];
            book.rewardCoins += coins;
            book.rewardNum++;
            // The record shows the gift as a "[#type|number]" tag and the giver's note below it.
            Store.Comment c = store.addComment(user, book.id, "[#" + req.text("GiftType").trim() + "|" + req.number("GiftNum", 0) + "]");
            c.fromReward = 1;
            c.rewardNote = req.text("Note");
            c.giftType = req.text("GiftType").trim();
            c.coins = (int) coins;
            store.notify(book.authorId, 6, 1);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("TotalCoin", user.coin);
            return m;
        });

        // 2.5: the catalog lists the published chapters with the reader's state.
        server.route("book/chapters", req -> {
            Store.Book book = book(store, req);
            Store.User user = req.userOrNull();
            List<String> read = user == null ? new ArrayList<>() : new ArrayList<>(store.reads(user.id, book.id));
            Store.Chapter left = read.isEmpty() ? null : store.chapters.get(read.get(read.size() - 1));
            if (left != null && !left.published) { // taken back since: the reader left off on the published chapter before it
                Store.Chapter before = null;
                for (Store.Chapter o : book.chapters.subList(0, Math.max(0, book.chapters.indexOf(left)))) if (o.published) before = o;
                left = before;
            }
            List<Map<String, Object>> chapters = new ArrayList<>();
            int no = 0;
            for (Store.Chapter c : store.published(book)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Id", c.id);
                m.put("ChapterNo", ++no);
                m.put("Title", c.title);
                m.put("PublishTime", Views.time(c.publishTime));
                m.put("CreateTime", Views.time(c.createdAt));
                m.put("LastPublishTimeStr", Views.time(c.publishTime));
                m.put("TotalWords", String.valueOf(c.words()));
                m.put("UnitPrice", c.price);
                m.put("PriceType", c.priceType);
                m.put("IsVip", c.isVip);
                m.put("Purchase", "");
                m.put("IsNew", 0);
                m.put("IsRead", read.contains(c.id) ? 1 : 0);
                m.put("IsReading", c == left ? 1 : 0);
                m.put("Cover", c.cover);
                m.put("CoverHeight", coverSize(store, c.cover, true)); // the room the reading page gives the cover, in pixels
                m.put("CoverWidth", coverSize(store, c.cover, false));
                m.put("LastModifyTime", Views.seconds(c.lastModify));
                m.put("SaltId", c.id);
                m.put("IsBuy", user != null && store.bought(user, c) ? 1 : 0);
                chapters.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Chapters", chapters);
            m.put("BookInfo", bookInfo(store, book, user));
            return m;
        });

        server.route("chapter/readFree", req -> content(store, req, false));
        server.route("chapter/readVip", req -> content(store, req, true));

        // The reader's end page: Type 4 lists books (any other type lists authors).
        server.route("chapter/getRecommend", req -> {
            Store.Book book = book(store, req);
            Store.BookClass c = store.findClass(book.classId0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Book b : store.books.values()) {
                Store.User me = req.userOrNull();
                if (b != book && b.classId0 == book.classId0 && list.size() < 6 && !store.published(b).isEmpty()
                        && (me == null || !store.dislikes.contains(me.id + "/" + b.id))) list.add(Views.book(store, b));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Title", c == null ? "" : c.name);
            m.put("Type", 4);
            m.put("Ad", new ArrayList<>());
            m.put("List", list);
            return m;
        });

        server.route("comment/getCommentChapterCount", req -> {
            String chapterId = req.text("ChapterId").trim();
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Store.Comment c : store.comments(c -> c.chapterId.equals(chapterId) && c.parentId.isEmpty())) {
                counts.merge(c.pId, 1, Integer::sum);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("PId", e.getKey());
                m.put("ComedyNum", String.valueOf(e.getValue()));
                list.add(m);
            }
            return list;
        });

        // Price preview: this chapter, the next 50 chapters not bought yet, and all of them (what Type 1 buys).
        server.route("book/showsub", req -> {
            Store.User user = req.user();
            Store.Book book = book(store, req);
            String from = req.text("ChapterId").trim();
            List<Store.Chapter> all = unbought(store, user, following(store, book, "", Integer.MAX_VALUE));
            List<Store.Chapter> next = unbought(store, user, following(store, book, from, NEXT_CHAPTERS));
            Store.Chapter chapter = store.chapters.get(from);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Price", chapter == null ? 0 : chapter.price);
            m.put("Coin", String.valueOf(user.coin));
            m.put("AllPrice", String.valueOf(price(all)));
            m.put("AllHave", user.coin >= price(all));
            m.put("AfterPrice", String.valueOf(price(next)));
            m.put("AfterHave", user.coin >= price(next));
            m.put("AllChapters", String.valueOf(all.size()));
            m.put("AfterChapters", String.valueOf(next.size()));
            return m;
        });

        // Type 1: all chapters from ChapterIds (empty: the whole book); 2: the next 50; 3: the listed ids.
        server.route("book/subscribe", req -> {
            Store.User user = req.user();
            Store.Book book = book(store, req);
            String ids = req.text("ChapterIds").trim();
            int type = req.number("Type", 3);
            List<Store.Chapter> list = new ArrayList<>();
            if (type == 3) {
                for (String id : ids.split(",")) {
                    Store.Chapter c = store.chapters.get(id.trim());
                    if (c != null && c.bookId.equals(book.id) && c.published) list.add(c);
                }
                if (list.isEmpty()) throw new ApiError(ApiError.FAILED, "章节不存在");
            } else {
                list = following(store, book, ids, type == 2 ? NEXT_CHAPTERS : Integer.MAX_VALUE);
            }
            store.buy(user, list);
            if (req.number("Subscribe", 0) == 1) store.autoSubscribe.add(user.id + "/" + book.id);
            return null;
        });

        server.route("book/vipchapters", req -> {
            Store.User user = req.user();
            Store.Book book = book(store, req);
            boolean next = "2".equals(req.text("Type").trim()); // else the whole book, as showsub's AllChapters and subscribe's Type 1
            List<Store.Chapter> list = unbought(store, user, following(store, book, next ? req.text("ChapterId").trim() : "",
                    next ? NEXT_CHAPTERS : Integer.MAX_VALUE));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Chapter c : list) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Id", c.id);
                m.put("Title", c.title);
                m.put("ChapterNo", String.valueOf(store.published(book).indexOf(c) + 1));
                m.put("Price", String.valueOf(c.price));
                m.put("UnitPrice", c.price);
                m.put("IsVip", String.valueOf(c.isVip));
                m.put("PublishTime", Views.time(c.publishTime));
                m.put("TotalWords", String.valueOf(c.words()));
                rows.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("total", price(list));
            m.put("list", rows);
            return m;
        });

        // Chapters: comma list of read chapter ids; LastChapterId is where the reader left off.
        server.route("book/updateReadInfo", req -> {
            Store.User user = req.user();
            Store.Book book = book(store, req);
            java.util.LinkedHashSet<String> read = store.reads(user.id, book.id);
            for (String id : req.text("Chapters").split(",")) {
                if (store.chapters.containsKey(id.trim())) read.add(id.trim());
            }
            String last = req.text("LastChapterId").trim();
            if (store.chapters.containsKey(last)) {
                read.remove(last);
                read.add(last);
            }
            return null;
        });

        server.route("book/cancelsub", req -> {
            store.autoSubscribe.remove(req.user().id + "/" + book(store, req).id);
            return null;
        });

        // 2.6: book comments and replies. The first page fixes the order the later pages come from, so
        // a like taken back on the list (the most liked first) moves no comment of the next page onto
        // the pages already shown (it was never listed, the one moved down listed twice); those deleted since are left out.
        Map<String, List<Store.Comment>> commentOrders = new HashMap<>();
        server.route("book/getBookComment", req -> {
            String bookId = book(store, req).id;
            List<Store.Comment> list = store.comments(c -> c.bookId.equals(bookId) && c.chapterId.isEmpty() && c.parentId.isEmpty());
            if (req.number("CommentListType", 1) == 2) list.sort((a, b) -> b.likers.size() - a.likers.size());
            Store.User viewer = req.userOrNull();
            List<Store.Comment> page = new ArrayList<>(req.fixedPage(commentOrders, (viewer == null ? "" : viewer.id) + "/" + bookId + "/" + req.number("CommentListType", 1), list));
            page.removeIf(c -> !store.comments.containsKey(c.id));
            return comments(store, page, viewer);
        });
        // A thread's first page fixes the order its later pages come from (viewer/comment: its replies).
        Map<String, List<Store.Comment>> replyOrders = new HashMap<>();
        server.route("book/getCommentDetail", req -> commentDetail(store, req, replyOrders));
        server.route("comment/getChapterCommentDetail", req -> commentDetail(store, req, replyOrders));

        server.route("book/addComment", req -> {
            Store.User user = req.user();
            Store.Book book = book(store, req);
            store.checkNotBlocked(book.authorId, user);
            store.addComment(user, book.id, content(req)); // counts on no badge: the 评论 row's inbox lists replies to me only
            return null;
        });
        server.route("book/replycomment", req -> reply(store, req));
        server.route("comment/replyCommentChapter", req -> reply(store, req));

        server.route("book/upcomment", req -> {
            Store.User user = req.user();
            Store.Comment c = Store.find(store.comments, req.text("CommentId"), "评论");
            c.likers.add(user.id);
            return null;
        });
        server.route("book/upcommentCancel", req -> {
            Store.Comment c = Store.find(store.comments, req.text("CommentId"), "评论");
            c.likers.remove(req.user().id);
            return null;
        });

        // The writer or the book's author deletes a comment, with its replies.
        server.route("book/delcomment", req -> {
            Store.User user = req.user();
            Store.Comment c = Store.find(store.comments, req.text("CommentId"), "评论");
            Store.Book book = store.books.get(c.bookId);
            if (!c.userId.equals(user.id) && (book == null || !book.authorId.equals(user.id))) {
                throw new ApiError(ApiError.FAILED, "无权删除");
            }
            for (Store.Comment r : store.replies(c.id)) store.comments.remove(r.id);
            store.comments.remove(c.id);
            return null;
        });

        // Newest first; the first page fixes the comments later pages come from, so one sent meanwhile by
        // another reader moves none of a page already shown onto the next (listed twice).
        Map<String, List<Store.Comment>> chapterOrders = new HashMap<>();
        server.route("comment/getCommentChapterList", req -> {
            String chapterId = req.text("ChapterId").trim();
            String pId = req.text("PId").trim();
            Store.User viewer = req.userOrNull();
            List<Store.Comment> page = new ArrayList<>(req.fixedPage(chapterOrders, (viewer == null ? "" : viewer.id) + "/" + chapterId + "/" + pId,
                    store.comments(c -> c.chapterId.equals(chapterId) && c.parentId.isEmpty() && (pId.isEmpty() || c.pId.equals(pId)))));
            page.removeIf(c -> !store.comments.containsKey(c.id)); // deleted since
            return comments(store, page, viewer);
        });

        server.route("comment/addCommentChapter", req -> {
            Store.User user = req.user();
            Store.Chapter chapter = Store.find(store.chapters, req.text("ChapterId"), "章节");
            store.checkNotBlocked(store.books.get(chapter.bookId).authorId, user);
            Store.Comment c = store.addComment(user, chapter.bookId, content(req));
            c.chapterId = chapter.id;
            c.pId = req.text("PId").trim();
            return null;
        });
    }

    /** A report of the target (its id under the key): UserId, Type, the key, Note, Images. */
    static Map<String, Object> report(Store.User user, Request req, String key, String targetId) {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("UserId", user.id);
        report.put("Type", req.number("Type", 0));
        report.put(key, targetId);
        report.put("Note", req.text("Note"));
        report.put("Images", req.text("Images"));
        return report;
    }

    /** The pixel height (or width) of a picture uploaded to this server; "" for any other. */
    private static String coverSize(Store store, String url, boolean height) {
        byte[] file = url.startsWith(store.url("")) ? store.files.get(url.substring(store.url("").length())) : null;
        try {
            BufferedImage image = file == null ? null : javax.imageio.ImageIO.read(new ByteArrayInputStream(file));
            return image == null ? "" : String.valueOf(height ? image.getHeight() : image.getWidth());
        } catch (IOException e) {
            return "";
        }
    }

    static Store.Book book(Store store, Request req) throws ApiError {
        return Store.find(store.books, req.text("BookId"), "书籍");
    }

    static String content(Request req) throws ApiError {
        String content = req.text("Content");
        if (content.trim().isEmpty()) throw new ApiError(ApiError.FAILED, "内容不能为空");
        return content;
    }

    /** BookInfoJson: the book's list fields plus its detail parts. */
    static Map<String, Object> bookInfo(Store store, Store.Book b, Store.User viewer) {
        Map<String, Object> m = Views.book(store, b);
        Store.User a = store.users.get(b.authorId);
        int readers = 0;
        for (Store.User u : store.users.values()) if (readBy(store, u, b)) readers++;
        m.put("FansNum", readers); // the page's readers row, whose list is book/readusers
        m.put("Sign", a.sign);
        m.put("FollowFlag", (viewer != null && viewer.following.contains(a.id) ? 1 : 0) | (viewer != null && a.following.contains(viewer.id) ? 2 : 0));
        List<Store.Book> works = Views.works(store, a);
        if (viewer != a) works.removeIf(o -> store.published(o).isEmpty()); // others see the published ones
        m.put("TotalBookNum", works.size());
        m.put("LastPublishTimeStr", b.lastPublish == 0 ? "" : Views.time(b.lastPublish));
        List<Map<String, Object>> days = new ArrayList<>();
        Set<String> dates = new HashSet<>();
        for (Store.Chapter c : store.published(b)) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("time", Views.time(c.publishTime).substring(0, 10));
            d.put("words", String.valueOf(c.words()));
            days.add(d);
            dates.add((String) d.get("time"));
        }
        m.put("UpdateDays", dates.size()); // the days with a published chapter
        m.put("PublishTime", days);
        List<Store.Comment> comments = store.comments(c -> c.bookId.equals(b.id) && c.chapterId.isEmpty() && c.parentId.isEmpty());
        m.put("Comments", comments(store, comments.subList(0, Math.min(3, comments.size())), viewer));
        m.put("RewardUsers", topRewarders(store, b.id, false));
        List<Store.Book> interest = new ArrayList<>();
        for (Store.Book o : store.books.values()) {
            if (o != b && o.classId0 == b.classId0 && interest.size() < 6) interest.add(o);
        }
        m.put("Interest", Views.books(store, interest));
        List<Store.Book> others = new ArrayList<>(works);
        others.remove(b);
        m.put("OtherBooks", Views.books(store, others.subList(0, Math.min(4, others.size())))); // the page shows four, TotalBookNum counts the rest
        Map<String, Object> author = new LinkedHashMap<>();
        author.put("UserId", a.id);
        author.put("Nickname", a.nickName);
        author.put("AvatarUrlM", a.avatar);
        author.put("Sex", a.sex);
        author.put("IsVip", a.isVip);
        author.put("Level", a.level);
        m.put("Author2", author);
        m.put("ActivityTitle", "");
        m.put("ActivityUrl", "");
        m.put("ActivityActivityId", "");
        m.put("IsShow", 1);
        List<Map<String, Object>> instants = ChatRoutes.instants(store, viewer, i -> i.bookId.equals(b.id));
        m.put("Instant", instants.subList(0, Math.min(3, instants.size())));
        m.put("InstantNum", instants.size());
        m.put("PicNum", images(store, b).size());
        return m;
    }

    static List<Map<String, Object>> comments(Store store, List<Store.Comment> list, Store.User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Comment c : list) out.add(Views.comment(store, c, viewer, true));
        return out;
    }

    private static List<Map<String, Object>> images(Store store, Store.Book book) {
        List<Map<String, Object>> images = new ArrayList<>();
        if (!book.cover.isEmpty()) images.add(image(book, null, book.cover));
        for (Store.Chapter c : store.published(book)) {
            if (!c.cover.isEmpty()) images.add(image(book, c, c.cover));
            Matcher m = Pattern.compile("<img src='([^']*)'").matcher(readerHtml(c.content));
            while (m.find()) images.add(image(book, c, m.group(1)));
        }
        return images;
    }

    private static Map<String, Object> image(Store.Book b, Store.Chapter c, String url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ImgUrl", url);
        m.put("ChapterId", c == null ? "" : c.id);
        m.put("BookId", b.id);
        m.put("lastModifyTime", Views.seconds(c == null ? b.lastModify : c.lastModify));
        m.put("isChapter", c != null);
        m.put("isBookCover", c == null);
        return m;
    }

    /** UserGiftJson per rewarding user of the book, the most coins first. */
    private static List<Map<String, Object>> topRewarders(Store store, String refId, boolean byAuthor) {
        Map<String, Long> coins = new LinkedHashMap<>();
        Map<String, Map<String, long[]>> gifts = new LinkedHashMap<>();
        for (Store.Comment c : store.comments(c -> c.fromReward == 1 && (byAuthor
                ? store.books.containsKey(c.bookId) && store.books.get(c.bookId).authorId.equals(refId) : c.bookId.equals(refId)))) {
            coins.merge(c.userId, (long) c.coins, Long::sum);
            long[] gift = gifts.computeIfAbsent(c.userId, k -> new LinkedHashMap<>()).computeIfAbsent(c.giftType, k -> new long[2]);
            gift[0] += giftPrice(c.giftType) > 0 ? c.coins / giftPrice(c.giftType) : 1; // the gifts of the reward
            gift[1] += c.coins;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        List<String> order = new ArrayList<>(coins.keySet());
        order.sort((x, y) -> Long.compare(coins.get(y), coins.get(x)));
        for (String userId : order) {
            List<Map<String, Object>> giftList = new ArrayList<>();
            for (Map.Entry<String, long[]> e : gifts.get(userId).entrySet()) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("GiftType", e.getKey().matches("\\d+") ? e.getKey() : "0");
                g.put("GiftNum", e.getValue()[0]);
                g.put("TotalAmount", e.getValue()[1]);
                giftList.add(g);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("UserId", userId);
            m.put("UserInfo", Views.person(store, store.users.get(userId), null));
            m.put("Money", coins.get(userId));
            m.put("GiftList", giftList);
            list.add(m);
        }
        return list;
    }

    /** The coins one gift of this type costs (the app's gift list), or 0 for no such gift. */
    /** Whether the user has read a chapter of the book (listing the catalog leaves an empty record). */
    private static boolean readBy(Store store, Store.User u, Store.Book b) {
        Set<String> read = store.reads.get(u.id + "/" + b.id);
        return read != null && !read.isEmpty();
    }

    private static int giftPrice(String type) {
        int t = type.trim().matches("\\d{1,2}") ? Integer.parseInt(type.trim()) : 0;
        return t >= 1 && t <= GIFT_PRICES.length ? GIFT_PRICES[t - 1] : 0;
    }

    private static String voteKey(Store.User user, Store.Book book) {
        return user.id + "/" + book.id + "/" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    private static Object vote(Store store, Request req, boolean buy) throws ApiError {
        Store.User user = req.user();
        Store.Book book = book(store, req);
        String key = voteKey(user, book);
        if (store.votes.contains(key)) throw new ApiError(ApiError.FAILED, "今天已经投过票了");
        if (buy && user.coin < TICKET_PRICE) throw new ApiError(ApiError.NO_COINS, "余额不足");
        if (!buy && user.ticketNum <= 0) throw new ApiError(ApiError.FAILED, "没有推荐票");
        store.votes.add(key);
        if (!buy) user.ticketNum--;
        store.record(user, "ticket", book, buy ? -TICKET_PRICE : 0);
        book.tickets++;
        return "投票成功";
    }

    private static Object content(Store store, Request req, boolean vip) throws ApiError {
        Store.Chapter c = Store.find(store.chapters, req.text("ChapterId"), "章节");
        if (!c.published || !c.bookId.equals(req.text("BookId").trim())) throw new ApiError(12, "章节不存在");
        if (c.isVip == 1 && vip && !store.bought(req.user(), c) && store.autoSubscribe.contains(req.user().id + "/" + c.bookId)) {
            Store.Tx tx = store.buy(req.user(), java.util.Collections.singletonList(c)); // auto-subscribed: read is bought (Code 11 when short)
            if (tx != null) tx.automatic = true;
        }
        if (c.isVip == 1 && (!vip || !store.bought(req.user(), c))) throw new ApiError(12, "请先订阅该章节");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Title", c.title);
        m.put("ChapterNo", String.valueOf(store.published(store.books.get(c.bookId)).indexOf(c) + 1));
        m.put("ChapterId", c.id);
        m.put("ChapterCover", c.cover);
        m.put("CreateTime", Views.time(c.createdAt));
        m.put("Content", readerHtml(c.content));
        return m;
    }

    /** The reader's form of a chapter: the editor writes images as <img src="URL" />, the reader takes <img src='URL'>. */
    static String readerHtml(String content) {
        return content.replaceAll("<img src=\"([^\"]*)\"\\s*/?>", "<img src='$1'>");
    }

    /** Up to max published chapters from the one with the id (empty or unknown: from the first). */
    static List<Store.Chapter> following(Store store, Store.Book book, String fromId, int max) {
        List<Store.Chapter> all = store.published(book);
        int from = Math.max(0, all.indexOf(store.chapters.get(fromId)));
        return new ArrayList<>(all.subList(from, (int) Math.min(all.size(), (long) from + max)));
    }

    private static List<Store.Chapter> unbought(Store store, Store.User user, List<Store.Chapter> list) {
        List<Store.Chapter> out = new ArrayList<>();
        for (Store.Chapter c : list) {
            if (!store.bought(user, c)) out.add(c);
        }
        return out;
    }

    private static int price(List<Store.Chapter> list) {
        int sum = 0;
        for (Store.Chapter c : list) sum += c.price;
        return sum;
    }

    private static Object commentDetail(Store store, Request req, Map<String, List<Store.Comment>> replyOrders) throws ApiError {
        Store.Comment c = Store.find(store.comments, req.text("CommentId"), "评论");
        List<Store.Comment> replies = new ArrayList<>();
        // Newest first: the thread opens in descending order (倒序), which its header's order toggle reverses.
        for (Store.Comment r : store.replies(c.id)) replies.add(0, r);
        // A reply deleted in the thread moves none of the next page onto the page shown (it was never listed).
        Store.User viewer = req.userOrNull();
        List<Map<String, Object>> page = new ArrayList<>();
        for (Store.Comment r : req.fixedPage(replyOrders, (viewer == null ? "" : viewer.id) + "/" + c.id, replies)) {
            if (store.comments.containsKey(r.id)) page.add(Views.comment(store, r, viewer, false));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Comment", Views.comment(store, c, viewer, false));
        m.put("ReplyList", page);
        return m;
    }

    /** A reply to a comment or to a reply: it joins the thread of the top comment. */
    private static Object reply(Store store, Request req) throws ApiError {
        Store.User user = req.user();
        Store.Comment to = Store.find(store.comments, req.text("ReplyToId"), "评论");
        Store.Comment top = to.parentId.isEmpty() ? to : store.comments.get(to.parentId);
        if (store.books.containsKey(top.bookId)) store.checkNotBlocked(store.books.get(top.bookId).authorId, user);
        Store.Comment c = store.addComment(user, top.bookId, content(req));
        c.parentId = top.id;
        if (to != top) c.replyToId = to.id; // its writer is the one told, so the inbox lists it for them
        c.chapterId = top.chapterId;
        c.pId = top.pId;
        if (!to.userId.equals(user.id)) store.notify(to.userId, 3, 1);
        return null;
    }
}
