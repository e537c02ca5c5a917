// Backend stand-in: posts (topics) with replies, reposts and votes, personal pages, my page, follows
// and blocks.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class PostRoutes {

    /** Topic/add RefItem: what a post quotes (SendNewTopicActivity.QuoteType). */
    static final int QUOTE_BOOK = 1;
    static final int QUOTE_BOOK_LIST = 3;
    static final int QUOTE_TOPIC = 4;

    private PostRoutes() {
    }

    static void register(StubServer server) {
        final Store store = server.store;

        // Multipart: RefItem, RefId, Content, file[] images; addComment 1 also replies to a quoted post
        // or comments on a quoted book.
        server.route("Topic/add", req -> {
            Store.User user = req.user();
            Store.Topic t = new Store.Topic();
            t.id = store.newId();
            t.userId = user.id;
            t.content = req.text("Content");
            t.refItem = req.number("RefItem", 0);
            t.refId = req.text("RefId").trim();
            for (Request.Upload file : req.files) {
                String path = "files/" + store.newId() + ".jpg";
                store.files.put(path, file.bytes);
                t.images.add(req.url(path));
            }
            if (t.refItem == QUOTE_BOOK) store.checkNotBlocked(Store.find(store.books, t.refId, "书籍").authorId, user); // a blocked user can't repost the blocker's works either
            if (t.refItem == QUOTE_BOOK_LIST) Store.find(store.bookLists, t.refId, "书单");
            if (t.refItem == QUOTE_TOPIC) {
                Store.Topic quoted = Store.find(store.topics, t.refId, "话题");
                store.checkNotBlocked(quoted.userId, user);
                if (req.number("addComment", 0) == 1) reply(store, quoted, user, BookRoutes.content(req)); // the reply needs text, as Topic/addReply's (before the repost is kept)
                quoted.shares.add(t);
            } else if (t.refItem == QUOTE_BOOK && req.number("addComment", 0) == 1) {
                store.addComment(user, t.refId, t.content);
            }
            if (t.refItem != QUOTE_TOPIC && t.content.trim().isEmpty() && t.images.isEmpty()) {
                throw new ApiError(ApiError.FAILED, "内容不能为空");
            }
            store.topics.put(t.id, t);
            for (Store.User u : store.users.values()) {
                if (store.blocks.contains(u.id + "/" + user.id)) continue; // a blocker's lists leave the blocked user's posts out, so count none
                if (!u.nickName.isEmpty() && mentions(t, u)) store.notify(u.id, 2, 1); // the @我的 row's count
                if (u.following.contains(user.id)) store.notify(u.id, 1, 1); // the 动态 tab's count: a post of someone followed
            }
            return null;
        });

        // TopicJson, newest first (nothing in the app calls it).
        server.route("topic/getList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> post : posts(store, t -> true, req.userOrNull())) {
                Map<String, Object> m = new LinkedHashMap<>(post);
                m.put("TopicType", post.get("Type"));
                list.add(m);
            }
            return req.page(list);
        });

        // The detail page takes Type 2 for a repost (the feed's 1) and 1 for any other post.
        server.route("topic/detail", req -> {
            Store.Topic t = topic(store, req);
            Map<String, Object> m = post(store, t, req.userOrNull());
            m.put("Type", t.refItem == QUOTE_TOPIC ? 2 : 1);
            return m;
        });

        server.route("topic/getTopicReplyList", req -> {
            Store.User viewer = req.userOrNull();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Comment r : topic(store, req).replies) {
                Store.User u = store.users.get(r.userId);
                Map<String, Object> m = author(u);
                m.put("ReplyId", r.id);
                m.put("Content", r.content);
                m.put("UpNum", r.likers.size());
                m.put("CreateTime", Views.time(r.createdAt));
                m.put("IsVoted", viewer != null && r.likers.contains(viewer.id));
                list.add(m);
            }
            return req.page(list);
        });

        // Newest first; the first page fixes the order the later pages come from, so a repost made by
        // the post page's reply box (同时转发, which leaves this list as it is) lists no row twice.
        Map<String, List<Store.Topic>> shareOrders = new LinkedHashMap<>();
        server.route("topic/getTopicShareList", req -> {
            Store.Topic t = topic(store, req);
            Store.User viewer = req.userOrNull();
            List<Store.Topic> shares = new ArrayList<>();
            for (Store.Topic s : t.shares) shares.add(0, s);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Topic s : req.fixedPage(shareOrders, (viewer == null ? "" : viewer.id) + "/" + t.id, shares)) {
                if (!t.shares.contains(s)) continue; // deleted since
                Map<String, Object> m = author(store.users.get(s.userId));
                m.put("ShareId", s.id);
                m.put("Content", s.content);
                m.put("CreateTime", Views.time(s.createdAt));
                list.add(m);
            }
            return list;
        });

        server.route("Topic/addReply", req -> {
            Store.Topic t = topic(store, req);
            store.checkNotBlocked(t.userId, req.user());
            reply(store, t, req.user(), BookRoutes.content(req));
            return null;
        });

        // TopicId carries the reply's id.
        server.route("Topic/voteOnTopicReply", req -> {
            Store.User user = req.user();
            Store.Comment r = replyById(store, req.text("TopicId").trim());
            r.likers.add(user.id);
            return null;
        });
        server.route("Topic/voteCancel", req -> {
            replyById(store, req.text("TopicId").trim()).likers.remove(req.user().id);
            return null;
        });

        server.route("Topic/delete", req -> {
            Store.Topic t = topic(store, req);
            if (!t.userId.equals(req.user().id)) throw new ApiError(ApiError.FAILED, "无权删除");
            for (Store.Topic o : store.topics.values()) o.shares.remove(t);
            store.topics.remove(t.id);
            return null;
        });

        // The friends tab: posts of the users I follow and my own, newest first (its first page fixes
        // the posts the later pages come from, as my posts' and @我的 lists do).
        Map<String, List<Object>> postOrders = new LinkedHashMap<>();
        server.route("member/userDynamicV2", req -> {
            Store.User user = req.user();
            return fixedPage(req, postOrders, "feed/" + user.id, posts(store, t -> t.userId.equals(user.id) || user.following.contains(t.userId), user));
        });
        server.route("member/userDynamic", req -> {
            Store.User user = req.user();
            return req.page(posts(store, t -> t.userId.equals(user.id) || user.following.contains(t.userId), user));
        });
        server.route("personal/dynamic", req -> {
            String userId = req.text("UserId").trim();
            Store.User viewer = req.userOrNull();
            return fixedPage(req, postOrders, (viewer == null ? "" : viewer.id) + "/" + userId, posts(store, t -> t.userId.equals(userId), viewer));
        });
        server.route("Topic/atToMe", req -> {
            Store.User user = req.user();
            return fixedPage(req, postOrders, "at/" + user.id, posts(store, t -> mentions(t, user), user));
        });

        // Replies to my posts and to my book comments, newest first. The first page fixes the rows the
        // later pages come from, so a reply that comes meanwhile moves no row of a page already shown
        // onto the next (listed twice); those deleted since are left out.
        Map<String, List<Object>> inboxOrders = new LinkedHashMap<>();
        server.route("Topic/replyToMe", req -> {
            Store.User user = req.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Topic t : store.topics.values()) {
                if (!t.userId.equals(user.id)) continue;
                for (Store.Comment r : t.replies) {
                    if (!r.userId.equals(user.id)) list.add(replyItem(store, r, 1, t.id, t.content));
                }
            }
            for (Store.Instant i : store.instants.values()) { // comments on my instants: RefItem 3 opens the book at the instant's chapter
                if (!i.userId.equals(user.id)) continue;
                for (Store.Comment c : i.comments) {
                    if (c.userId.equals(user.id)) continue;
                    Map<String, Object> m = replyItem(store, c, 3, i.id, store.books.containsKey(i.bookId) ? store.books.get(i.bookId).name : "");
                    m.put("ChapterId", i.chapterId);
                    list.add(m);
                }
            }
            for (Store.Comment r : store.comments.values()) {
                Store.Comment to = store.comments.get(r.replyToId.isEmpty() ? r.parentId : r.replyToId); // a reply to my reply too
                if (to != null && to.userId.equals(user.id) && !r.userId.equals(user.id)) {
                    list.add(replyItem(store, r, 2, r.parentId, to.content)); // opens the thread
                }
            }
            list.sort(java.util.Comparator.comparing((Map<String, Object> m) -> (String) m.get("CreateTime"))
                    .thenComparingLong(m -> Long.parseLong((String) m.get("Id"))).reversed()); // newest first, the later of one second too
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> m : list) ids.add(m.get("Id"));
            List<Object> page = req.fixedPage(inboxOrders, user.id, ids);
            list.removeIf(m -> !page.contains(m.get("Id")));
            return list;
        });

        // Books on the shelves of the users I follow.
        server.route("Topic/friendFavV2", req -> {
            List<Store.Book> books = friendBooks(store, req.user());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("TotalNum", String.valueOf(books.size()));
            m.put("BookList", req.page(Views.books(store, books)));
            return m;
        });
        server.route("Topic/friendFav", req -> {
            Store.User user = req.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String friendId : user.following) {
                Store.User f = store.users.get(friendId);
                for (String bookId : store.shelf(friendId)) {
                    Store.Book b = store.books.get(bookId);
                    if (f == null || b == null) continue;
                    Store.User a = store.users.get(b.authorId);
                    Map<String, Object> book = new LinkedHashMap<>();
                    book.put("UserId", a.id);
                    book.put("Id", b.id);
                    book.put("BookName", b.name);
                    book.put("Cover", b.cover);
                    book.put("TotalChapters", store.published(b).size());
                    book.put("TotalPV", b.pv);
                    book.put("FavoriteNum", store.shelfUsers(b.id).size());
                    book.put("NickName", a.nickName);
                    book.put("Avatar", a.avatar);
                    book.put("Sex", a.sex);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("Id", f.id + "/" + b.id);
                    m.put("UserId", f.id);
                    m.put("NickName", f.nickName);
                    m.put("Avatar", f.avatar);
                    m.put("Book", book);
                    m.put("AddTime", Views.time(b.lastModify));
                    list.add(m);
                }
            }
            return req.page(list);
        });

        // My page: me, my lists, my works and who rewarded my books.
        server.route("member/userinfo", req -> {
            Store.User user = req.user();
            return personInfo(store, user, user);
        });
        server.route("personal/userInfo", req -> {
            Store.User viewer = req.userOrNull();
            Store.User user = store.users.get(req.text("UserId").trim());
            if (user == null) {
                for (Store.User u : store.users.values()) if (u.nickName.equals(req.text("NickName").trim())) user = u;
            }
            if (user == null) throw new ApiError(ApiError.FAILED, "用户不存在");
            Map<String, Object> m = personInfo(store, user, viewer);
            List<Store.BookList> favs = new ArrayList<>();
            for (Store.BookList l : store.bookLists.values()) if (l.favUsers.contains(user.id)) favs.add(l);
            m.put("FavBookList", BookListRoutes.lists(store, favs, false));
            return m;
        });

        // Newest first; the first page fixes the works later pages come from, so one published meanwhile
        // moves none of a page already shown onto the next (listed twice); those deleted since are left out.
        Map<String, List<Store.Book>> workOrders = new LinkedHashMap<>();
        server.route("personal/getUserBooks", req -> {
            Store.User user = Store.find(store.users, req.text("UserId"), "用户");
            List<Store.Book> works = Views.works(store, user);
            if (req.userOrNull() != user) works.removeIf(b -> store.published(b).isEmpty()); // others see the published ones
            Store.User me = req.userOrNull();
            List<Store.Book> page = new ArrayList<>(req.fixedPage(workOrders, (me == null ? "" : me.id) + "/" + user.id, works));
            page.removeIf(b -> !store.books.containsKey(b.id)); // deleted since
            return Views.books(store, page);
        });

        // Follows and blocks.
        // UserId may list several ids, comma-joined ("follow all").
        server.route("personal/follow", req -> {
            Store.User user = req.user();
            for (String id : req.text("UserId").split(",")) {
                Store.User other = Store.find(store.users, id, "用户");
                if (other == user) throw new ApiError(ApiError.FAILED, "不能关注自己");
                store.checkNotBlocked(other.id, user);
                user.following.add(other.id);
            }
            return null;
        });
        server.route("personal/unFollow", req -> {
            req.user().following.remove(req.text("UserId").trim());
            return null;
        });
        // The first page fixes the order the later pages come from, so a user unfollowed from the list
        // meanwhile moves no user of the next page onto the pages already shown (it was never listed).
        Map<String, List<Store.User>> followingOrders = new LinkedHashMap<>();
        server.route("member/following", req -> {
            Store.User user = req.user();
            return fixedPeople(store, req, followingOrders, u -> user.following.contains(u.id), user);
        });
        // As member/following: a fan blocked (their follow ended) meanwhile moves no fan of the next page onto the pages already shown.
        Map<String, List<Store.User>> followerOrders = new LinkedHashMap<>();
        server.route("member/followers", req -> {
            Store.User user = req.user();
            return fixedPeople(store, req, followerOrders, u -> u.following.contains(user.id), user);
        });
        server.route("member/userBlock", req -> {
            Store.User user = req.user();
            Store.User other = Store.find(store.users, req.text("UserId"), "用户");
            store.blocks.add(user.id + "/" + other.id);
            other.following.remove(user.id); // the blocked user's follow is cancelled
            return null;
        });
        server.route("member/userUnBlock", req -> {
            store.blocks.remove(req.user().id + "/" + req.text("UserId").trim());
            return null;
        });
        // As member/following: the first page fixes the order, so a user unblocked from the list
        // meanwhile moves no user of the next page onto the pages already shown (it was never listed).
        Map<String, List<Store.User>> blockOrders = new LinkedHashMap<>();
        server.route("member/blockUsers", req -> {
            Store.User user = req.user();
            return fixedPeople(store, req, blockOrders, u -> store.blocks.contains(user.id + "/" + u.id), user);
        });
    }

    /** "@" and the user's name, up to a space or the end, as the app's mention links read a name. */
    private static boolean mentions(Store.Topic t, Store.User u) {
        return java.util.regex.Pattern.compile("@" + java.util.regex.Pattern.quote(u.nickName) + "( |$)").matcher(t.content).find();
    }

    /** One page of the posts whose ids the first page listed (Request.fixedPage), those deleted since left out. */
    private static List<Map<String, Object>> fixedPage(Request req, Map<String, List<Object>> orders, String key, List<Map<String, Object>> list) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> m : list) ids.add(m.get("TopicId"));
        List<Object> page = req.fixedPage(orders, key, ids);
        list.removeIf(m -> !page.contains(m.get("TopicId")));
        return list;
    }

    private static Store.Topic topic(Store store, Request req) throws ApiError {
        return Store.find(store.topics, req.text("TopicId"), "话题");
    }

    private static Store.Comment replyById(Store store, String id) throws ApiError {
        for (Store.Topic t : store.topics.values()) {
            for (Store.Comment r : t.replies) if (r.id.equals(id)) return r;
        }
        throw new ApiError(ApiError.FAILED, "回复不存在");
    }

    private static void reply(Store store, Store.Topic t, Store.User user, String content) {
        Store.Comment r = new Store.Comment();
        r.id = store.newId();
        r.bookId = "";
        r.userId = user.id;
        r.content = content;
        t.replies.add(r);
        if (!t.userId.equals(user.id)) store.notify(t.userId, 3, 1);
    }

    private static Map<String, Object> author(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("UserId", u.id);
        m.put("NickName", u.nickName);
        m.put("AvatarUrlM", u.avatar);
        m.put("Sex", u.sex);
        m.put("Level", u.level);
        m.put("IsVip", u.isVip);
        return m;
    }

    private static List<Map<String, Object>> posts(Store store, Predicate<Store.Topic> filter, Store.User viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Topic t : store.topics.values()) {
            if (filter.test(t) && (viewer == null || !store.blocks.contains(viewer.id + "/" + t.userId))) {
                list.add(0, post(store, t, viewer));
            }
        }
        return list;
    }

    /** PostsJson: Type 1 a repost (drawn with the quoted post), 2 any other post; a quoted book or list is its Book (a ChildJson). */
    static Map<String, Object> post(Store store, Store.Topic t, Store.User viewer) {
        Store.User u = store.users.get(t.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Type", t.refItem == QUOTE_TOPIC ? 1 : 2);
        m.put("TopicId", t.id);
        m.put("UserId", u.id);
        m.put("NickName", u.nickName);
        m.put("Sex", u.sex);
        m.put("Level", u.level);
        m.put("IsVip", u.isVip);
        m.put("Avatar", u.avatar);
        m.put("Content", t.content);
        m.put("AddTime", Views.time(t.createdAt));
        m.put("CreateTime", Views.time(t.createdAt));
        m.put("ShareNum", t.shares.size());
        m.put("ReplyNum", t.replies.size());
        List<List<String>> pics = new ArrayList<>();
        for (String url : t.images) {
            List<String> pic = new ArrayList<>();
            pic.add(url);
            pic.add(url);
            pics.add(pic);
        }
        m.put("TopicPic", pics);
        m.put("Flag_image", t.images.isEmpty() ? 0 : 1);
        m.put("Flag_Delete", viewer != null && viewer.id.equals(t.userId) ? 1 : 0);
        m.put("TopicStyle", 0);
        m.put("Topic_type", String.valueOf(t.refItem));
        m.put("QuotedTopicId", "");
        m.put("QuotedContent", t.refItem == QUOTE_TOPIC ? "原动态已被删除" : ""); // the tip a repost shows once its post is gone
        Store.Topic quoted = t.refItem == QUOTE_TOPIC ? store.topics.get(t.refId) : null;
        if (quoted != null) {
            m.put("QuotedTopicId", quoted.id);
            m.put("QuotedContent", quoted.content);
            m.put("AuthorInfo", Views.person(store, store.users.get(quoted.userId), viewer));
        }
        Store.Topic source = quoted != null ? quoted : t;
        Store.Book b = source.refItem == QUOTE_BOOK ? store.books.get(source.refId) : null;
        Store.BookList l = source.refItem == QUOTE_BOOK_LIST ? store.bookLists.get(source.refId) : null;
        if (b != null) {
            Map<String, Object> book = Views.book(store, b);
            book.put("Type", 2);
            book.put("IsQuoted", 1);
            book.put("Cover", b.cover);
            book.put("BookClass", book.get("BookClassName"));
            book.put("AuthorName", book.get("NickName"));
            m.put("Book", book);
        } else if (l != null) {
            Map<String, Object> list = Views.bookList(store, l, false);
            list.put("Type", 1);
            list.put("IsQuoted", 1);
            list.put("Cover", BookListRoutes.cover(store, l));
            list.put("JumpUrl", "");
            m.put("Book", list);
        }
        return m;
    }

    private static Map<String, Object> replyItem(Store store, Store.Comment r, int type, String toId, String toContent) {
        Store.User u = store.users.get(r.userId);
        Map<String, Object> m = author(u);
        m.put("Avatar", u.avatar);
        m.put("Id", r.id);
        m.put("Type", type);
        m.put("Topic_type", String.valueOf(type));
        m.put("TopicId", toId);
        m.put("RefId", toId);
        m.put("RefItem", String.valueOf(type));
        m.put("Content", toContent); // "回复我的动态：" and my post
        m.put("ReplyContent", r.content);
        m.put("QuotedTopicId", toId);
        m.put("QuotedContent", toContent);
        m.put("MyCountent", toContent);
        m.put("BookId", r.bookId);
        m.put("ChapterId", r.chapterId);
        m.put("PId", r.pId);
        m.put("Title", "");
        m.put("AddTime", Views.time(r.createdAt));
        m.put("CreateTime", Views.time(r.createdAt));
        m.put("Flag_Delete", "0");
        m.put("Flag_image", 0);
        m.put("ShareNum", "0");
        m.put("ReplyNum", 0);
        return m;
    }

    private static List<Store.Book> friendBooks(Store store, Store.User user) {
        List<Store.Book> books = new ArrayList<>();
        Map<Store.Book, Long> shelved = new LinkedHashMap<>();
        for (String friendId : user.following) {
            for (String id : store.shelf(friendId)) {
                Store.Book b = store.books.get(id);
                if (b != null && !books.contains(b)) books.add(b);
                if (b != null) shelved.merge(b, store.shelvedAt.getOrDefault(friendId + "/" + id, 0L), Math::max);
            }
        }
        // the newest shelved first: the 好友收藏 row marks a new one, and FriendRcActivity shows the first three
        books.sort((x, y) -> Long.compare(shelved.get(y), shelved.get(x)));
        return books;
    }

    /** One page of the users the filter takes, from the order the first page fixed (Request.fixedPage), those it no longer takes left out. */
    private static List<Map<String, Object>> fixedPeople(Store store, Request req, Map<String, List<Store.User>> orders, Predicate<Store.User> filter, Store.User viewer) {
        List<Store.User> all = new ArrayList<>();
        for (Store.User u : store.users.values()) if (filter.test(u)) all.add(u);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.User u : req.fixedPage(orders, viewer.id, all)) if (filter.test(u)) list.add(Views.person(store, u, viewer));
        return list;
    }

    /** UserInfoJson / PersonInfoEntity: the user, lists, works and the users who rewarded the works. */
    private static Map<String, Object> personInfo(Store store, Store.User user, Store.User viewer) {
        Map<String, Long> money = new LinkedHashMap<>();
        for (Store.Comment c : store.comments(x -> true)) { // newest first, as book/getTopUsers adds them: fans with equal sums stand as on the ranking the row opens
            Store.Book b = store.books.get(c.bookId);
            if (c.fromReward == 1 && b != null && b.authorId.equals(user.id)) money.merge(c.userId, (long) c.coins, Long::sum);
        }
        List<Map<String, Object>> fans = new ArrayList<>();
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(money.entrySet());
        ranked.sort((x, y) -> Long.compare(y.getValue(), x.getValue())); // the most first
        long total = 0;
        for (Map.Entry<String, Long> e : ranked) {
            total += e.getValue();
            Store.User f = store.users.get(e.getKey());
            Map<String, Object> fan = new LinkedHashMap<>();
            fan.put("UserId", f.id);
            fan.put("AvatarUrlM", f.avatar);
            fan.put("NickName", f.nickName);
            fan.put("Total", e.getValue());
            fan.put("Money", e.getValue());
            fan.put("reward_num", e.getValue());
            fan.put("UserInfo", Views.person(store, f, viewer));
            fans.add(fan);
        }
        Map<String, Object> fanBox = new LinkedHashMap<>();
        fanBox.put("Total", total); // coins
        fanBox.put("Fans", fans);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("User", Views.person(store, user, viewer));
        m.put("Message", new ArrayList<>());
        m.put("BookList", BookListRoutes.lists(store, Views.lists(store, user), false));
        List<Store.Book> works = Views.works(store, user);
        if (viewer != user) works.removeIf(b -> store.published(b).isEmpty()); // others see the published ones
        m.put("Books", Views.books(store, works));
        m.put("Fans", fanBox);
        return m;
    }
}
