// Backend stand-in: the creation endpoints other areas rest on (api.md 2.13): create a book and
// publish its chapters, the author's works and the write tab's summary.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CreationRoutes {

    private CreationRoutes() {
    }

    static void register(StubServer server) {
        final Store store = server.store;

        // ClassId (child) and ClassPrentId may be missing; the parent follows from the child id.
        server.route("book/addbook", req -> {
            Store.User user = req.user();
            String name = req.text("BookName").trim();
            if (name.isEmpty()) throw new ApiError(ApiError.FAILED, "书名不能为空");
            int classId = req.number("ClassId", req.number("ClassPrentId", 0));
            Store.Book book = store.addBook(user, name, req.text("Note"), req.text("BookCover").trim(), classId);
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
            int price;
            try {
                price = (int) Float.parseFloat(req.text("Price").trim());
            } catch (NumberFormatException e) {
                price = 0;
            }
            Store.Chapter c = store.addChapter(book, title, BookRoutes.content(req), price, true);
            c.cover = req.text("ChapterCover").trim();
            c.priceType = req.number("PriceType", 0);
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
                list.add(m);
            }
            return req.page(list);
        });

        // EditHomeEntity: the last changed book, the number of works and their series states.
        server.route("book/getcontinuebook", req -> {
            Store.User user = req.user();
            List<Store.Book> works = Views.works(store, user);
            works.sort((x, y) -> Long.compare(y.lastModify, x.lastModify));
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
    }
}
