// Backend stand-in: the creation endpoints other areas rest on: create a book and
// publish its chapters, the author's works and the write tab's summary.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CreationRoutes {

    /** Free changes of a book's name/note and of its class; then each costs FEE coins. */
    static final int FREE_EDITS = 3;
    static final int FEE = 100;

    private CreationRoutes() {
    }

    static void register(StubServer server) {
        final Store store = server.store;

        // ClassId (child) and ClassPrentId may be missing; the parent follows from the child id.
        // BookName may be empty too: a new story may be untitled until its first publish.
        server.route("book/addbook", req -> {
            Store.User user = req.user();
            String name = req.text("BookName").trim();
            int classId = req.number("ClassId", req.number("ClassPrentId", 0));
            Store.Book book = store.addBook(user, name, req.text("Note"), req.text("BookCover").trim(), classId);
            book.activityId = req.text("ActivityId").trim();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("BookId", book.id);
            m.put("CoverUrl", book.cover);
            return m;
        });

        // Publishes a new chapter of the author's book; a Price over 0 makes it a VIP chapter.
        server.route("chapter/addchapter", req -> {
            Store.User user = req.user();
            Store.Book book = BookRoutes.book(store, req);
            if (!book.authorId.equals(user.id)) throw new ApiError(ApiError.FAILED, "无权操作");
            String title = req.text("Title").trim();
            if (title.isEmpty()) throw new ApiError(ApiError.FAILED, "标题不能为空");
            Store.Chapter c = store.addChapter(book, title, BookRoutes.content(req), 0, false);
            c.cover = req.text("ChapterCover").trim();
            c.priceType = req.number("PriceType", 0);
            setPrice(book, c, price(req));
            store.publish(book, c); // once priced: auto-subscribed readers buy a VIP chapter as it comes out
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ChapterId", c.id);
            return m;
        });

        server.route("member/books", req -> {
            Store.User user = req.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Book b : Views.works(store, user)) {
                Map<String, Object> m = Views.book(store, b);
                m.put("DraftChapters", b.chapters.size() - store.published(b).size());
                int subscribed = 0; // the author's takings from the book's bought chapters, in yuan
                for (Store.Tx tx : store.ledger) if (tx.userId.equals(user.id) && "income:subscribe".equals(tx.kind) && b.id.equals(tx.bookId)) subscribed += tx.coins;
                m.put("SubscribeAmount", subscribed / (double) WalletRoutes.COINS_PER_MONEY);
                int rewarded = 0; // and from its rewards: the row's 打赏收入 in yuan too, as the income records show it (gifts cost whole yuan)
                for (Store.Tx tx : store.ledger) if (tx.userId.equals(user.id) && "income:reward".equals(tx.kind) && b.id.equals(tx.bookId)) rewarded += tx.coins;
                m.put("RewardAmount", rewarded / WalletRoutes.COINS_PER_MONEY);
                list.add(m);
            }
            return req.page(list);
        });

        // EditHomeEntity: the last changed book, the number of works and their series states.
        server.route("book/getcontinuebook", req -> {
            Store.User user = req.user();
            List<Store.Book> works = Views.works(store, user);
            works.sort((x, y) -> Long.compare(changed(y), changed(x)));
            Map<String, Object> all = new LinkedHashMap<>();
            int serial = 0;
            int over = 0;
            for (Store.Book b : works) {
                if (b.seriesStatus == 4) over++;
                else if (!store.published(b).isEmpty()) serial++;
            }
            all.put("New", works.size() - serial - over);
            all.put("Serial", serial);
            all.put("Over", over);
            Map<String, Object> m = new LinkedHashMap<>();
            if (!works.isEmpty()) {
                Store.Book b = works.get(0);
                Map<String, Object> last = new LinkedHashMap<>();
                last.put("BookId", b.id);
                last.put("BookName", b.name);
                last.put("Cover", b.cover);
                last.put("Drafts", b.chapters.size() - store.published(b).size());
                last.put("Chapter", store.published(b).size());
                m.put("Book", last);
            }
            m.put("AllBook", all);
            m.put("Num", works.size());
            m.put("Advertisement", new ArrayList<>());
            return m;
        });

        server.route("book/baseinfo", req -> Views.book(store, own(store, req)));

        server.route("chapter/getcontinuechapter", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            Store.Book book = own(store, req);
            for (Store.Chapter c : book.chapters) list.add(chapter(store, book, c));
            return list;
        });

        // ChapterContentEntity in snake case, with the ChapterEntity spelling too.
        server.route("chapter/getupdateinfo", req -> {
            Store.Chapter c = ownChapter(store, req, "ChapterId");
            Store.Book book = store.books.get(c.bookId);
            Map<String, Object> m = chapter(store, book, c);
            m.put("id", c.id);
            m.put("book_id", c.bookId);
            m.put("chapter_no", m.get("ChapterNo"));
            m.put("status", m.get("Status"));
            m.put("salt_id", c.id);
            m.put("title", m.get("Title"));
            m.put("chapter_cover", m.get("ChapterCover"));
            m.put("will_publish_time", m.get("WillPublishTime"));
            m.put("publish_time", m.get("PublishTime"));
            m.put("purchase", 0);
            m.put("is_vip", c.isVip);
            m.put("unit_price", c.priceYuan);
            m.put("note", "");
            m.put("create_time", m.get("CreateTime"));
            m.put("type", 0);
            m.put("total_words", c.words());
            m.put("last_modify_time", m.get("LastModifyTime"));
            return m;
        });

        // The app sends the child class as BookClassId and the parent as BookClassId0.
        server.route("book/completionBook", req -> {
            Store.Book book = own(store, req);
            String name = req.text("BookName").trim();
            if (!name.isEmpty()) book.name = name;
            book.note = req.text("Note");
            int classId = Math.max(req.number("BookClassId", 0), req.number("BookClassId0", 0));
            if (store.findClass(classId) != null) setClass(book, classId);
            book.cover = req.text("BookCover").trim();
            book.tags.clear();
            addTags(book, req.text("BookTags"));
            book.lastModify = System.currentTimeMillis();
            return null;
        });

        server.route("book/checkEditPrivilege", req -> {
            Store.Book book = own(store, req);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("FreeTimes", Math.max(0, FREE_EDITS - book.edits[req.number("Type", 1) == 2 ? 2 : 1]));
            m.put("Fee", FEE);
            return m;
        });

        server.route("book/editbookname", req -> {
            if (req.number("BookId", 0) < 0) return null; // a new book's local id (not published yet): its name goes with the book on publishing (book/completionBook)
            Store.Book book = own(store, req);
            String name = req.text("BookName").trim();
            if (name.isEmpty()) throw new ApiError(ApiError.FAILED, "书名不能为空");
            edit(store, req, book, 1);
            book.name = name;
            return null;
        });
        server.route("book/editbooknote", req -> {
            if (req.number("BookId", 0) < 0) return null; // as editbookname: the note goes with the new book on publishing
            own(store, req).note = req.text("Note");
            return null;
        });
        server.route("book/editbookclass", req -> {
            Store.Book book = own(store, req);
            int classId = req.number("BookClassId", 0);
            if (store.findClass(classId) == null) throw new ApiError(ApiError.FAILED, "分类不存在");
            edit(store, req, book, 2);
            setClass(book, classId);
            return null;
        });
        server.route("book/editbookcover", req -> {
            own(store, req).cover = req.text("Cover").trim();
            return null;
        });
        // TagsName: the book's whole tag list, as the tag screen shows it after adding and removing.
        server.route("book/addbooktags", req -> {
            Store.Book book = own(store, req);
            book.tags.clear();
            addTags(book, req.text("TagsName"));
            return null;
        });
        // SeriesStatus 1 serialising, 4 finished.
        server.route("book/editbookseriesstatus", req -> {
            int status = req.number("SeriesStatus", 1);
            if (status != 1 && status != 4) throw new ApiError(ApiError.FAILED, "状态不正确");
            own(store, req).seriesStatus = status;
            return null;
        });

        // Deleting a book takes it off every shelf and list, with its comments and instants.
        server.route("book/delbook", req -> {
            Store.Book book = own(store, req);
            store.books.remove(book.id);
            for (Store.Chapter c : book.chapters) store.chapters.remove(c.id);
            store.comments.values().removeIf(c -> c.bookId.equals(book.id));
            store.instants.values().removeIf(i -> i.bookId.equals(book.id));
            for (java.util.Set<String> shelf : store.shelves.values()) shelf.remove(book.id);
            for (Store.BookList l : store.bookLists.values()) l.bookIds.remove(book.id);
            return null;
        });
        // Takes all chapters back to drafts.
        server.route("book/cancelRelease", req -> {
            Store.Book book = own(store, req);
            for (Store.Chapter c : book.chapters) c.published = false;
            book.lastPublish = 0;
            return null;
        });
        server.route("book/setFees", req -> {
            own(store, req).fees = true;
            return null;
        });
        // Makes every chapter free.
        server.route("book/closeFees", req -> {
            Store.Book book = own(store, req);
            book.fees = false;
            for (Store.Chapter c : book.chapters) setPrice(book, c, 0);
            return null;
        });
        server.route("book/applySignContract", req -> {
            Store.Book book = own(store, req);
            if (book.signApplied) throw new ApiError(ApiError.FAILED, "已经申请过了");
            book.signApplied = true;
            return null;
        });

        // IsPublish 1 with a WillPublishTime schedules it (a time passed publishes now); without one, or 0, keeps a draft.
        server.route("chapter/addchapterdraft", req -> {
            Store.Book book = own(store, req);
            Store.Chapter c = store.addChapter(book, title(req), req.text("Content"), 0, false); // a draft may have no text yet: the editor saves one on leaving, and asks for text before publishing
            update(store, req, book, c, true);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ChapterId", c.id);
            return m;
        });
        // Publishes a draft or a timed chapter now (the editor's publish; keeping a time goes through updatedraft); a published chapter is only edited.
        server.route("chapter/editchapter", req -> {
            Store.Chapter c = ownChapter(store, req, "Id");
            update(store, req, null, c, false);
            if (!c.published) {
                c.willPublish = 0;
                store.publish(store.books.get(c.bookId), c);
            }
            return null;
        });
        server.route("chapter/updatedraft", req -> {
            Store.Chapter c = ownChapter(store, req, "Id");
            if (!c.published) return update(store, req, null, c, true);
            c.draftTitle = req.param("Title") != null ? title(req) : c.title; // a published chapter's save waits for its publish (IsDraft 1)
            c.draftContent = req.param("Content") != null ? BookRoutes.content(req) : c.content;
            c.draftCover = req.param("ChapterCover") != null ? req.text("ChapterCover").trim() : c.cover; // its cover waits with it (it was dropped)
            return null;
        });
        server.route("chapter/apisavedraft", req -> update(store, req, null, ownChapter(store, req, "Id"), false));
        server.route("chapter/release", req -> {
            Store.Chapter c = ownChapter(store, req, "ChapterId");
            update(store, req, null, c, false);
            if (!c.published) store.publish(store.books.get(c.bookId), c);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ChapterId", c.id);
            return m;
        });
        server.route("book/uchapterprice", req -> update(store, req, null, ownChapter(store, req, "ChapterId"), false));
        server.route("chapter/delchapter", req -> {
            Store.Chapter c = ownChapter(store, req, "ChapterId");
            Store.Chapter last = store.lastPublished(store.books.get(c.bookId));
            store.books.get(c.bookId).chapters.remove(c);
            store.chapters.remove(c.id);
            store.renewEnds(store.books.get(c.bookId), last);
            return null;
        });
        // Cancelling the publication takes the chapter back to a draft; cancelling a timed one drops its time.
        server.route("chapter/cancelChapter", req -> {
            Store.Chapter c = ownChapter(store, req, "ChapterId");
            if (c.published) store.books.get(c.bookId).lastModify = System.currentTimeMillis(); // readers' cached catalogs reload without it
            Store.Chapter last = store.lastPublished(store.books.get(c.bookId));
            c.published = false;
            store.renewEnds(store.books.get(c.bookId), last);
            c.willPublish = 0;
            c.draftTitle = c.draftContent = c.draftCover = null; // 取消发布后将保留已发布的章节内容
            return null;
        });
        server.route("chapter/cancelpublishchapter", req -> {
            ownChapter(store, req, "Id").willPublish = 0;
            return null;
        });
        // chapters: the book's chapter ids, comma-joined, in the new order.
        server.route("chapter/apiSaveOrder", req -> {
            Store.Book book = Store.find(store.books, req.text("bookid"), "书籍");
            if (!book.authorId.equals(req.user().id)) throw new ApiError(ApiError.FAILED, "无权操作");
            List<Store.Chapter> order = new ArrayList<>();
            for (String id : req.text("chapters").split(",")) {
                Store.Chapter c = store.chapters.get(id.trim());
                if (c != null && book.chapters.contains(c) && !order.contains(c)) order.add(c);
            }
            for (Store.Chapter c : book.chapters) if (!order.contains(c)) order.add(c);
            Store.Chapter last = store.lastPublished(book);
            book.chapters.clear();
            book.chapters.addAll(order);
            store.renewEnds(book, last);
            book.lastModify = System.currentTimeMillis(); // the chapters' numbers changed: readers' cached catalogs reload without it
            return null;
        });

        // A VIP user reviews a waiting book of another author.
        server.route("book/getoneforApprove", req -> {
            Store.User user = req.user();
            if (user.isVip == 0) throw new ApiError(ApiError.FAILED, "没有审核权限");
            for (Store.Book b : store.books.values()) {
                if (b.approval != 0 || b.authorId.equals(user.id) || store.published(b).isEmpty()) continue;
                Map<String, Object> m = Views.book(store, b);
                List<Map<String, Object>> chapters = new ArrayList<>();
                for (Store.Chapter c : store.published(b)) {
                    Map<String, Object> ch = new LinkedHashMap<>();
                    ch.put("id", c.id);
                    ch.put("book_id", b.id);
                    ch.put("chapter_no", String.valueOf(b.chapters.indexOf(c) + 1));
                    ch.put("title", c.title);
                    ch.put("total_words", String.valueOf(c.words()));
                    ch.put("create_time", Views.time(c.createdAt));
                    ch.put("is_vip", String.valueOf(c.isVip));
                    ch.put("unit_price", String.valueOf(c.price));
                    ch.put("content", c.content);
                    chapters.add(ch);
                }
                m.put("UrlForApprove", req.url("book/approvePage?BookId=" + b.id)); // the screen's WebView shows it
                m.put("chapters", chapters);
                return m;
            }
            throw new ApiError(ApiError.FAILED, "暂无待审核的作品");
        });
        // The page a checker reads: the book's name and its published chapters, titles and text.
        server.page("book/approvePage", req -> {
            Store.Book book = BookRoutes.book(store, req);
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(plain(book.name)).append("</title></head><body><h1>").append(plain(book.name)).append("</h1>");
            for (Store.Chapter c : store.published(book)) html.append("<h2>").append(plain(c.title)).append("</h2>").append(c.content);
            return html.append("</body></html>").toString();
        });
        // Result 2 passes (with Class: the class name the checker says is right), 3 rejects.
        server.route("book/approve", req -> {
            if (req.user().isVip == 0) throw new ApiError(ApiError.FAILED, "没有审核权限");
            Store.Book book = BookRoutes.book(store, req);
            int result = req.number("Result", 0);
            if (result != 2 && result != 3) throw new ApiError(ApiError.FAILED, "审核结果不正确");
            book.approval = result == 2 ? 1 : 2;
            book.approvalClass = req.text("Class").trim();
            return null;
        });

        // Authorization forms (AccreditInfoEntity, snake case): one per book, the app's PascalCase fields renamed.
        server.route("warrant/warrantinfo", req -> {
            Store.Book book = own(store, req);
            for (Map<String, Object> w : store.warrants.values()) if (book.id.equals(w.get("book_id"))) return w;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("book_id", book.id);
            m.put("user_id", book.authorId);
            return m;
        });
        server.route("warrant/savewarrant", req -> {
            Store.User user = req.user();
            Map<String, Object> w = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : req.params.entrySet()) {
                w.put(e.getKey().replaceAll("(?<=[a-z0-9])(?=[A-Z])", "_").toLowerCase(), e.getValue());
            }
            String bookId = req.text("book_id").isEmpty() ? req.text("BookId").trim() : req.text("book_id").trim();
            Store.Book book = Store.find(store.books, bookId, "书籍");
            if (!book.authorId.equals(user.id)) throw new ApiError(ApiError.FAILED, "无权操作");
            if (!store.useSmsCode(req.text("Mobile").trim(), req.text("Code").trim())) throw new ApiError(ApiError.FAILED, "验证码错误");
            store.warrants.values().removeIf(old -> bookId.equals(old.get("book_id")));
            String id = store.newId();
            w.put("id", id);
            w.put("book_id", bookId);
            w.put("user_id", user.id);
            w.put("token", store.newToken());
            w.put("create_time", Views.time(System.currentTimeMillis()));
            w.put("is_send", 0);
            w.put("send_type", 0);
            store.warrants.put(id, w);
            return Integer.parseInt(id);
        });
        server.route("warrant/awardconfirm", req -> warrant(store, req, req.text("Id")));
        server.route("warrant/sendEmail", req -> {
            for (Map<String, Object> w : store.warrants.values()) {
                if (w.get("token").equals(req.text("Token").trim())) {
                    Map<String, Object> mine = warrant(store, req, (String) w.get("id"));
                    mine.put("is_send", 1);
                    if (!Integer.valueOf(2).equals(mine.get("send_type"))) mine.put("send_type", 1); // a resend keeps a sent contract sent
                    return mine;
                }
            }
            throw new ApiError(ApiError.FAILED, "授权书不存在");
        });
        server.route("warrant/sendClick", req -> {
            Map<String, Object> w = warrant(store, req, req.text("Id"));
            w.put("send_type", 2);
            return w;
        });
        // Drops the form so that it can be filled again; Data is the book id.
        server.route("warrant/reWarrant", req -> {
            Map<String, Object> w = warrant(store, req, req.text("Id"));
            store.warrants.remove(w.get("id"));
            return Integer.parseInt((String) w.get("book_id"));
        });
    }

    private static Map<String, Object> warrant(Store store, Request req, String id) throws ApiError {
        Map<String, Object> w = Store.find(store.warrants, id, "授权书");
        if (!req.user().id.equals(w.get("user_id"))) throw new ApiError(ApiError.FAILED, "无权操作");
        return w;
    }

    /** Text as HTML shows it. */
    private static String plain(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The session user's own book. */
    private static Store.Book own(Store store, Request req) throws ApiError {
        Store.Book book = BookRoutes.book(store, req);
        if (!book.authorId.equals(req.user().id)) throw new ApiError(ApiError.FAILED, "无权操作");
        return book;
    }

    private static Store.Chapter ownChapter(Store store, Request req, String param) throws ApiError {
        Store.Chapter c = Store.find(store.chapters, req.text(param), "章节");
        if (!store.books.get(c.bookId).authorId.equals(req.user().id)) throw new ApiError(ApiError.FAILED, "无权操作");
        return c;
    }

    /** A draft may be untitled (my works list it as 未命名章节); the editor asks for a title before publishing. */
    private static String title(Request req) {
        return req.text("Title").trim();
    }

    /** The author's Price, in yuan. */
    private static float price(Request req) {
        try {
            return Math.max(0, Float.parseFloat(req.text("Price").trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The author's price in yuan, and the coins a reader pays for it: 100 a yuan, per thousand characters with PriceType 2, else per chapter. */
    private static void setPrice(Store.Book book, Store.Chapter c, float yuan) {
        c.priceYuan = book.fees ? yuan : 0;
        int coins = Math.round(c.priceYuan * WalletRoutes.COINS_PER_MONEY);
        c.price = c.priceType == 2 ? (int) Math.ceil(coins * c.words() / 1000.0) : coins;
        c.isVip = c.price > 0 ? 1 : 0;
    }

    /** Sets the sent fields of a chapter; with schedule, IsPublish/WillPublishTime as in addchapterdraft. */
    private static Object update(Store store, Request req, Store.Book book, Store.Chapter c, boolean schedule) throws ApiError {
        if (book == null) book = store.books.get(c.bookId);
        if (req.param("Title") != null) c.title = title(req);
        if (req.param("Content") != null) c.content = schedule ? req.text("Content") : BookRoutes.content(req); // a draft's saves may have no text yet (addchapterdraft)
        c.draftTitle = c.draftContent = c.draftCover = null; // the sent text is the chapter's own now
        if (req.param("ChapterCover") != null) c.cover = req.text("ChapterCover").trim();
        if (req.param("PriceType") != null) c.priceType = req.number("PriceType", 0);
        if (req.param("Price") != null) setPrice(book, c, price(req));
        c.lastModify = System.currentTimeMillis();
        if (c.published) book.lastModify = c.lastModify; // readers' LastModifyTime (the shelf's 新 mark): a draft's saves are the author's alone
        if (schedule && req.number("IsPublish", 0) == 1 && !c.published) {
            String when = req.text("WillPublishTime").trim();
            c.willPublish = when.isEmpty() ? 0 : parseTime(when);
            if (c.willPublish > 0 && c.willPublish <= System.currentTimeMillis()) store.publish(book, c); // no time: the editor's 定时发布 was ticked and left unset, a draft still
        }
        return null;
    }

    /** The book's last change, its drafts' included (what the write tab continues). */
    private static long changed(Store.Book book) {
        long t = book.lastModify;
        for (Store.Chapter c : book.chapters) t = Math.max(t, c.lastModify);
        return t;
    }

    /** "yyyy-MM-dd HH:mm[:ss]" or epoch seconds. */
    private static long parseTime(String text) throws ApiError {
        if (text.matches("\\d{9,}")) return Long.parseLong(text) * 1000;
        for (String format : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(format).parse(text).getTime();
            } catch (ParseException e) {
                // the next format
            }
        }
        throw new ApiError(ApiError.FAILED, "发布时间不正确");
    }

    /** A change of name (kind 1) or class (kind 2) of a published book: free while free changes are left, else paid with PayForEdit 1; an unpublished book changes freely. */
    private static void edit(Store store, Request req, Store.Book book, int kind) throws ApiError {
        if (store.published(book).isEmpty()) return;
        if (book.edits[kind] >= FREE_EDITS) {
            if (req.number("PayForEdit", 0) != 1) throw new ApiError(ApiError.FAILED, "免费修改次数已用完");
            Store.User user = req.user();
            if (user.coin < FEE) throw new ApiError(ApiError.NO_COINS, "余额不足");
            Store.Tx tx = store.record(user, "edit", null, -FEE); // no book given: the author pays no income to himself
            tx.bookId = book.id;
            tx.title = book.name;
        }
        book.edits[kind]++;
    }

    private static void setClass(Store.Book book, int classId) {
        book.classId = classId;
        book.classId0 = classId >= 100 ? classId / 100 : classId;
    }

    private static void addTags(Store.Book book, String tags) {
        for (String tag : tags.split(",")) {
            if (!tag.trim().isEmpty() && !book.tags.contains(tag.trim())) book.tags.add(tag.trim());
        }
    }

    /** ChapterEntity. */
    static Map<String, Object> chapter(Store store, Store.Book book, Store.Chapter c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", c.id);
        m.put("BookId", c.bookId);
        m.put("ChapterNo", book.chapters.indexOf(c) + 1);
        m.put("Status", c.published ? 2 : c.willPublish > 0 ? 4 : 0); // 0 draft, 2 published, 4 timed
        m.put("IsDraft", c.draftContent != null || !c.published && c.willPublish == 0 ? 1 : 0);
        m.put("IsPublish", !c.published && c.willPublish > 0 ? 1 : 0); // the timed-publish flag the editor sends back
        m.put("SaltComicId", c.id);
        m.put("Title", c.draftTitle != null ? c.draftTitle : c.title);
        m.put("Content", c.draftContent != null ? c.draftContent : c.content);
        m.put("CreateTime", Views.time(c.createdAt));
        m.put("CreateYmd", Views.time(c.createdAt).substring(0, 10));
        m.put("CreateHis", Views.time(c.createdAt).substring(11));
        m.put("TotalWords", c.words());
        m.put("TotalWordsStr", String.valueOf(c.words()));
        m.put("ChapterCover", c.draftCover != null ? c.draftCover : c.cover);
        m.put("IsVip", c.isVip);
        m.put("Price", c.priceYuan);
        m.put("UnitPrice", c.priceYuan);
        m.put("PriceType", c.priceType);
        m.put("PublishTime", c.published ? Views.time(c.publishTime) : "");
        m.put("WillPublishTime", c.willPublish > 0 ? String.valueOf(c.willPublish / 1000) : ""); // epoch seconds, as the editor sends it
        m.put("OldWillPublishTime", m.get("WillPublishTime"));
        m.put("LastModifyTime", String.valueOf(c.lastModify / 1000)); // epoch seconds, as the chapter list formats it
        return m;
    }
}
