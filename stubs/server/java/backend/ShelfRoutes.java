// Backend stand-in: the bookshelf (api.md 2.3). A user's shelf is a list of book ids, the most
// recently added or opened last; lists show it newest first.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShelfRoutes {

    private ShelfRoutes() {
    }

    static void register(StubServer server) {
        final Store store = server.store;

        // BsBookJson, BookJson and UserBooksEntity in one: the book plus the reader's progress.
        server.route("bookshelf/myBookList", req -> {
            Store.User user = req.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : shelfIds(store, user)) {
                Store.Book book = store.books.get(id);
                if (book == null) continue;
                Map<String, Object> m = Views.book(store, book);
                List<Store.Chapter> chapters = store.published(book);
                List<String> read = new ArrayList<>(store.reads(user.id, id));
                Store.Chapter last = read.isEmpty() ? null : store.chapters.get(read.get(read.size() - 1));
                int words = 0;
                for (String r : read) words += store.chapters.containsKey(r) ? store.chapters.get(r).words() : 0;
                m.put("LastChapterId", last == null ? "0" : last.id);
                m.put("ChapterNo", last == null ? 0 : chapters.indexOf(last) + 1);
                m.put("UpdateTime", Views.seconds(book.lastPublish));
                m.put("ReadNum", read.size());
                m.put("ReadWords", words);
                m.put("ReadProgress", chapters.isEmpty() ? 0f : Math.min(1f, read.size() / (float) chapters.size()));
                m.put("IsNew", !read.isEmpty() && read.size() < chapters.size() ? 1 : 0);
                list.add(m);
            }
            return req.page(list);
        });

        server.route("bookshelf/allBooks", req -> shelfIds(store, req.user()));

        // Books of the user's interest classes that are neither on the shelf nor disliked.
        server.route("bookshelf/getRecommendBooks", req -> {
            Store.User user = req.user();
            List<Store.Book> list = new ArrayList<>();
            for (Store.Book b : store.books.values()) {
                if (list.size() < 3 && user.interests.contains(b.classId) && !store.shelf(user.id).contains(b.id)
                        && !store.dislikes.contains(user.id + "/" + b.id) && !store.published(b).isEmpty()) {
                    list.add(b);
                }
            }
            return Views.books(store, list);
        });

        // Per interest class, the books not on the shelf yet.
        server.route("bookshelf/getAlterClass", req -> {
            Store.User user = req.user();
            List<Map<String, Object>> list = new ArrayList<>();
            int total = 0;
            for (int classId : user.interests) {
                Store.BookClass c = store.findClass(classId);
                int n = 0;
                for (Store.Book b : store.books.values()) {
                    if (b.classId == classId && !store.shelf(user.id).contains(b.id)) n++;
                }
                if (c == null || n == 0) continue;
                total += n;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ClassName", c.name);
                m.put("BookNum", String.valueOf(n));
                m.put("ClassColor", c.color);
                m.put("BookClassId", String.valueOf(c.id));
                list.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Total", total);
            m.put("List", list);
            return m;
        });

        server.route("bookshelf/addbook", req -> {
            Store.Book book = BookRoutes.book(store, req);
            store.shelf(req.user().id).add(book.id);
            return null;
        });

        server.route("bookshelf/delbook", req -> {
            Set<String> shelf = store.shelf(req.user().id);
            for (String id : req.text("BookIds").split(",")) shelf.remove(id.trim());
            return null;
        });

        // Opening a book counts a view and moves it to the top of the shelf.
        server.route("bookshelf/beginReadBook", req -> {
            Store.Book book = BookRoutes.book(store, req);
            Set<String> shelf = store.shelf(req.user().id);
            book.pv++;
            if (shelf.remove(book.id)) shelf.add(book.id);
            return null;
        });
    }

    private static List<String> shelfIds(Store store, Store.User user) {
        List<String> ids = new ArrayList<>(store.shelf(user.id));
        Collections.reverse(ids);
        return ids;
    }
}
