// Backend stand-in: home feed, discovery, categories, rankings, the review feed and search.
// Every list is computed from the books, users and lists the store holds.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class HomeRoutes {

    /** Books shown in one home section before "more". */
    static final int SECTION_SIZE = 4;

    private HomeRoutes() {
    }

    static void register(StubServer server) {
        final Store store = server.store;

        // One book section (Type 1) per class, the user's interest classes first; then the other
        // kinds HomeItemJson parses, each from the store: the most liked review's book
        // (6), authors (2), book lists (3), the user's shelf books by last update (7), the invite
        // card (5); the store's events, when it holds any, as the operator banners (4), each
        // opening its event page (TargetType 4, the page URL as TartgetValue), and last one opening
        // their list (TargetType 7, with the newest event's picture; the list screen has its own title).
        server.route("Recommend/index", req -> {
            Store.User user = req.userOrNull();
            Set<Integer> parents = new LinkedHashSet<>();
            if (user != null) for (int id : user.interests) parents.add(id / 100);
            for (Store.BookClass c : store.classes) if (c.isParent()) parents.add(c.id);
            List<Map<String, Object>> sections = new ArrayList<>();
            for (int id : parents) addSection(store, user, store.findClass(id), sections);
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> e : store.events) {
                Map<String, Object> ad = new LinkedHashMap<>();
                ad.put("Id", e.get("Id"));
                ad.put("Pic", e.get("Pic"));
                ad.put("TartgetValue", e.get("ActivityUrl"));
                ad.put("TargetType", 4);
                ad.put("Title", e.get("Title"));
                ads.add(ad);
            }
            if (!ads.isEmpty()) {
                Map<String, Object> list = new LinkedHashMap<>();
                list.put("Pic", ads.get(ads.size() - 1).get("Pic"));
                list.put("TartgetValue", "");
                list.put("TargetType", 7);
                list.put("Title", "");
                ads.add(list);
                sections.add(0, section(4, "", ads, 0));
            }
            Store.Review top = null;
            for (Store.Review r : store.reviews.values()) {
                if (store.books.containsKey(r.bookId) && (top == null || r.likers.size() > top.likers.size())) top = r;
            }
            if (top != null) {
                Store.Book b = store.books.get(top.bookId);
                Map<String, Object> heavy = new LinkedHashMap<>();
                heavy.put("Type", "1");
                heavy.put("Title", b.name);
                heavy.put("Content", top.content);
                heavy.put("Cover", b.cover);
                heavy.put("BookId", b.id);
                sections.add(Math.min(1, sections.size()), section(6, "", Collections.singletonList(heavy), 0));
            }
            List<Store.User> authors = new ArrayList<>();
            for (Store.User u : store.users.values()) if (u != user && Views.works(store, u).stream().anyMatch(b -> !store.published(b).isEmpty())) authors.add(u); // others see the published ones
            authors.sort(Comparator.comparingInt((Store.User u) -> -Views.fans(store, u).size()));
            List<Map<String, Object>> people = new ArrayList<>();
            for (Store.User u : authors.subList(0, Math.min(SECTION_SIZE, authors.size()))) people.add(Views.person(store, u, user));
            sections.add(section(2, "Authors", people, 0));
            List<Map<String, Object>> lists = new ArrayList<>();
            for (Store.BookList l : store.bookLists.values()) {
                if (!l.bookIds.isEmpty() && (user == null || !l.ownerId.equals(user.id)) && lists.size() < SECTION_SIZE) lists.add(Views.bookList(store, l, false));
            }
            sections.add(section(3, "Book lists", lists, 0));
            if (user != null) {
                List<Store.Book> shelf = new ArrayList<>();
                for (String id : store.shelf(user.id)) if (store.books.containsKey(id)) shelf.add(store.books.get(id));
                sections.add(section(7, "Updates", Views.books(store, ranked(store, shelf, 5)), 0));
                sections.add(section(5, "", new ArrayList<>(), 0));
            }
            return req.page(sections);
        });

        server.route("index/bookclass", req -> {
            int classId = req.number("ClassId", 0);
            List<Map<String, Object>> sections = new ArrayList<>();
            for (Store.BookClass c : store.classes) {
                if (c.parentId == classId) addSection(store, req.userOrNull(), c, sections);
            }
            if (sections.isEmpty() && store.findClass(classId) != null) addSection(store, req.userOrNull(), store.findClass(classId), sections);
            return req.page(sections);
        });

        // The first page fixes the books later pages come from, so one published meanwhile moves none of
        // a page already shown onto the next (listed twice); those deleted since are left out.
        Map<String, List<Store.Book>> moreOrders = new HashMap<>();
        server.route("index/recommendMore", req -> {
            Store.User me = req.userOrNull();
            List<Store.Book> page = new ArrayList<>(req.fixedPage(moreOrders, (me == null ? "" : me.id) + "/" + req.number("ListId", 0),
                    visible(store, me, req.number("ListId", 0))));
            page.removeIf(b -> !store.books.containsKey(b.id)); // deleted since
            return Views.books(store, page);
        });

        server.route("index/discovery", req -> {
            List<Map<String, Object>> sections = new ArrayList<>();
            for (Store.BookClass c : store.classes) {
                if (!c.isParent()) continue;
                List<Store.Book> books = ranked(store, visible(store, req.userOrNull(), c.id), req.number("RankType", 0));
                if (books.isEmpty()) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Title", c.name);
                m.put("Type", 1);
                m.put("List", Views.books(store, books.subList(0, Math.min(SECTION_SIZE, books.size()))));
                sections.add(m);
            }
            return req.page(sections);
        });

        server.route("index/getHotBooks", req -> req.page(Views.books(store, ranked(store, visible(store, req.userOrNull(), 0), 0))));

        server.route("Index/getHotTags", req -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Store.Book b : visible(store, null, req.number("ClassId", 0))) {
                for (String tag : b.tags) counts.merge(tag, 1, Integer::sum);
            }
            List<String> tags = new ArrayList<>(counts.keySet());
            tags.sort((x, y) -> counts.get(y) - counts.get(x));
            List<Map<String, Object>> list = new ArrayList<>();
            for (String tag : tags) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("TagId", Math.abs(tag.hashCode()));
                m.put("TagName", tag);
                list.add(m);
            }
            return req.page(list);
        });

        // The tags of all books containing Keywords (nothing in the app calls it).
        server.route("Inftags/SearchBookJson", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (Store.Book b : store.books.values()) {
                for (String tag : b.tags) {
                    if (tag.contains(req.text("Keywords").trim()) && seen.add(tag)) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("TagId", Math.abs(tag.hashCode()));
                        m.put("TagName", tag);
                        list.add(m);
                    }
                }
            }
            return list;
        });

        // Filters: class (0 all), tag (0 all), LengthType (0 all, else the band of Views.length the book's published
        // words fall in); OrderType ranks as in ranked().
        // The first page fixes the order the later pages come from, as index/getBookRank.
        Map<String, List<Store.Book>> classOrders = new HashMap<>();
        server.route("Index/bookclassV2", req -> {
            int tagId = req.number("TagId", 0), lengthType = req.number("LengthType", 0);
            List<Store.Book> books = new ArrayList<>();
            for (Store.Book b : visible(store, req.userOrNull(), req.number("ClassId", 0))) {
                boolean tagged = tagId == 0;
                for (String tag : b.tags) tagged |= Math.abs(tag.hashCode()) == tagId;
                int words = 0;
                for (Store.Chapter ch : store.published(b)) words += ch.words();
                if (tagged && (lengthType == 0 || Views.length(words) == lengthType)) books.add(b);
            }
            Store.User me = req.userOrNull();
            List<Store.Book> page = new ArrayList<>(req.fixedPage(classOrders, (me == null ? "" : me.id) + "/" + req.number("ClassId", 0) + "/" + tagId
                    + "/" + lengthType + "/" + req.number("OrderType", 0), ranked(store, books, req.number("OrderType", 0))));
            page.removeIf(b -> !store.books.containsKey(b.id)); // deleted since
            return Views.books(store, page);
        });

        // The first page fixes the order the later pages come from, so a book that tickets, rewards or
        // shelvings move meanwhile is not listed twice, nor the one it passes left out.
        Map<String, List<Store.Book>> bookRankOrders = new HashMap<>();
        server.route("index/getBookRank", req -> {
            Store.User me = req.userOrNull();
            List<Store.Book> page = new ArrayList<>(req.fixedPage(bookRankOrders, (me == null ? "" : me.id) + "/" + req.number("Type", 0) + "/" + req.number("ClassId", 0),
                    ranked(store, visible(store, null, req.number("ClassId", 0)), req.number("Type", 0))));
            page.removeIf(b -> !store.books.containsKey(b.id)); // deleted since
            return Views.books(store, page);
        });
        // RankType, the review feed's rank buttons in tab order: 1 weekly, 2 new books (the newest first), 3 rising, 4 finished books.
        // The first page fixes the order the later pages come from, as index/getBookRank.
        Map<String, List<Store.Book>> rankingOrders = new HashMap<>();
        server.route("index/bookRank", req -> {
            int type = req.number("RankType", 0);
            List<Store.Book> books = visible(store, null, req.number("ClassId", 0));
            if (type == 4) books.removeIf(b -> b.seriesStatus != 4);
            Store.User me = req.userOrNull();
            List<Store.Book> page = new ArrayList<>(req.fixedPage(rankingOrders, (me == null ? "" : me.id) + "/" + type + "/" + req.number("ClassId", 0),
                    type == 2 ? books : ranked(store, books, type)));
            page.removeIf(b -> !store.books.containsKey(b.id)); // deleted since
            return Views.books(store, page);
        });

        // Authors with books in the class, the most fans first. The first page fixes the order the later
        // pages come from, so an author followed or unfollowed from the rank meanwhile is not listed
        // twice, nor the one it passes left out.
        Map<String, List<Store.User>> authorOrders = new HashMap<>();
        server.route("index/getAuthorRank", req -> {
            Set<Store.User> authors = new LinkedHashSet<>();
            for (Store.Book b : visible(store, null, req.number("ClassId", 0))) authors.add(store.users.get(b.authorId));
            List<Store.User> list = new ArrayList<>(authors);
            list.sort(Comparator.comparingInt((Store.User u) -> -Views.fans(store, u).size()));
            Store.User me = req.userOrNull();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.User u : req.fixedPage(authorOrders, (me == null ? "" : me.id) + "/" + req.number("ClassId", 0), list)) if (authors.contains(u)) out.add(Views.person(store, u, me));
            return out;
        });

        server.route("bookrecommend/list", req -> {
            Store.User user = req.userOrNull();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Review r : store.reviews.values()) {
                Store.Book b = store.books.get(r.bookId);
                Store.User u = store.users.get(r.userId);
                if (b == null) continue;
                Store.BookClass c = store.findClass(b.classId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Id", r.id);
                m.put("BookClassId0", b.classId0);
                m.put("Img", b.cover);
                m.put("BookId", b.id);
                m.put("BookName", b.name);
                m.put("BookClassName", c == null ? "" : c.name);
                m.put("Content", r.content);
                m.put("UserTitle", "");
                m.put("NumUp", r.likers.size());
                m.put("IsUp", user != null && r.likers.contains(user.id) ? 1 : 0);
                m.put("UserName", u.nickName);
                m.put("AvatarUrl", u.avatar);
                m.put("UserId", u.id);
                m.put("AddTime", Views.time(r.createdAt));
                m.put("AddTimeStr", Views.time(r.createdAt));
                m.put("LastModifyTime", Views.seconds(r.createdAt));
                list.add(0, m);
            }
            return req.page(list);
        });

        server.route("bookrecommend/recommendUp", req -> {
            Store.find(store.reviews, req.text("RecommendId"), "推荐").likers.add(req.user().id);
            return null;
        });
        server.route("bookrecommend/cancelUp", req -> {
            Store.find(store.reviews, req.text("RecommendId"), "推荐").likers.remove(req.user().id);
            return null;
        });

        // 2.8: Data is {max_num, max_page, data}; the keyword is matched, ignoring case, anywhere in the names.
        server.route("search/book", req -> {
            List<Store.Book> books = new ArrayList<>(store.books.values());
            books.removeIf(b -> store.published(b).isEmpty() && req.userOrNull() != store.users.get(b.authorId)); // others see the published ones
            return search(req, books, b -> b.name + "\n" + store.users.get(b.authorId).nickName + "\n" + String.join("\n", b.tags),
                    b -> Views.book(store, b));
        });
        server.route("search/user", req -> search(req, store.users.values(), u -> u.nickName,
                u -> Views.person(store, u, req.userOrNull())));
        server.route("search/booklist", req -> search(req, store.bookLists.values(), l -> l.name,
                l -> Views.bookList(store, l, false)));
    }

    /** The published books of a class (parent or child; 0 all) the user did not dislike, newest first. */
    static List<Store.Book> visible(Store store, Store.User user, int classId) {
        List<Store.Book> list = new ArrayList<>();
        for (Store.Book b : store.books.values()) {
            if ((classId == 0 || b.classId == classId || b.classId0 == classId) && !store.published(b).isEmpty()
                    && (user == null || !store.dislikes.contains(user.id + "/" + b.id))) {
                list.add(0, b);
            }
        }
        return list;
    }

    /** Rank kinds: 1 recommend tickets, 2 rewards, 3 shelf favourites, 4 views, 5 newest update; else hot. */
    static List<Store.Book> ranked(Store store, List<Store.Book> books, int kind) {
        Function<Store.Book, Long> key;
        switch (kind) {
            case 1: key = b -> (long) b.tickets; break;
            case 2: key = b -> (long) b.rewardCoins; break;
            case 3: key = b -> (long) store.shelfUsers(b.id).size(); break;
            case 4: key = b -> (long) b.pv; break;
            case 5: key = b -> b.lastPublish; break;
            default: key = b -> (long) b.pv + b.tickets + b.rewardNum;
        }
        List<Store.Book> list = new ArrayList<>(books);
        list.sort((x, y) -> Long.compare(key.apply(y), key.apply(x)));
        return list;
    }

    private static void addSection(Store store, Store.User user, Store.BookClass c, List<Map<String, Object>> sections) {
        List<Store.Book> books = visible(store, user, c.id);
        if (books.isEmpty()) return;
        Map<String, Object> m = section(1, c.name, Views.books(store, books.subList(0, Math.min(SECTION_SIZE, books.size()))),
                books.size() > SECTION_SIZE ? 1 : 0);
        m.put("Note", c.note);
        m.put("ListId", c.id);
        m.put("MoreParam", String.valueOf(c.id));
        sections.add(m);
    }

    private static Map<String, Object> section(int type, String title, List<?> list, int hasMore) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Type", type);
        m.put("Title", title);
        m.put("List", list);
        m.put("HasMore", hasMore);
        return m;
    }

    private static <T> Object search(Request req, Iterable<T> all, Function<T, String> text, Function<T, Map<String, Object>> view) {
        String keyword = req.text("Keyword").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (T t : all) {
            if (!keyword.isEmpty() && text.apply(t).toLowerCase(Locale.ROOT).contains(keyword)) found.add(view.apply(t));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("max_num", String.valueOf(found.size()));
        m.put("max_page", (found.size() + Store.PAGE_SIZE - 1) / Store.PAGE_SIZE);
        m.put("data", req.page(found));
        return m;
    }
}
