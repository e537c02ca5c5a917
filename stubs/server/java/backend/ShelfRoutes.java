// Backend stand-in: the bookshelf. A user's shelf is a list of book ids, the most
// recently added or opened last; lists show it newest first.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShelfRoutes {

    private ShelfRoutes() {
    }

    static void register(StubServer server) {
        final Store store = server.store;

        // The first page fixes the order the later pages come from, so a book taken off the shelf
        // meanwhile moves no book of the next page onto the pages already shown (it was never listed).
        Map<String, List<String>> shelfOrders = new HashMap<>();
        server.route("bookshelf/myBookList", req -> {
            return shelfBooks(store, req.user(), req.fixedPage(shelfOrders, req.user().id, shelfIds(store, req.user())));
        });

        // Shelf books by id (a folder's page), in the order asked.
        server.route("bookshelf/getBooks", req -> shelfBooks(store, req.user(), Arrays.asList(req.text("BookIds").split(","))));

        // A folder holds shelf books; a book is in one folder at most.
        server.route("bookshelf/createFolder", req -> {
            Store.User user = req.user();
            if (req.text("FolderName").trim().isEmpty()) throw new ApiError(ApiError.FAILED, "文件夹名不能为空");
            Store.Folder folder = new Store.Folder();
            folder.id = store.newId();
            folder.ownerId = user.id;
            folder.name = req.text("FolderName").trim();
            store.folders.put(folder.id, folder);
            moveTo(store, user, folder, req.text("BookIds"));
            return null;
        });

        server.route("bookshelf/renameFolder", req -> {
            if (req.text("FolderName").trim().isEmpty()) throw new ApiError(ApiError.FAILED, "文件夹名不能为空");
            folder(store, req).name = req.text("FolderName").trim();
            return null;
        });

        server.route("bookshelf/moveToFolder", req -> {
            moveTo(store, req.user(), folder(store, req), req.text("BookIds"));
            return null;
        });

        server.route("bookshelf/moveToShelf", req -> {
            moveTo(store, req.user(), null, req.text("BookIds"));
            return null;
        });

        // The shelf header: type 1, recommended books (those of the user's interests not on the shelf).
        server.route("bookshelf/getHeader", req -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Type", 1);
            m.put("Ad", null);
            m.put("updateTime", 0);
            m.put("Books", Views.books(store, recommended(store, req.user())));
            return m;
        });

        server.route("bookshelf/allBooks", req -> shelfIds(store, req.user()));

        // Books of the user's interest classes that are neither on the shelf nor disliked.
        server.route("bookshelf/getRecommendBooks", req -> Views.books(store, recommended(store, req.user())));

        // The classes the user does not follow yet, each with the number of shelf books in it
        // (the app offers to follow them; addNewInterest takes their ids).
        server.route("bookshelf/getAlterClass", req -> {
            Store.User user = req.user();
            List<Map<String, Object>> list = new ArrayList<>();
            int total = 0;
            for (Store.BookClass c : store.classes) {
                if (c.isParent() || user.interests.contains(c.id)) continue;
                int n = 0;
                for (Store.Book b : store.books.values()) {
                    if (b.classId == c.id && store.shelf(user.id).contains(b.id)) n++;
                }
                if (n == 0) continue;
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
            Store.User user = req.user();
            for (Store.User u : store.users.values()) { // the 好友收藏 row's count (type 4): a book new on its friends' favourites
                if (u.following.contains(user.id) && u.following.stream().noneMatch(f -> store.shelf(f).contains(book.id))) store.notify(u.id, 4, 1);
            }
            store.shelf(user.id).add(book.id);
            store.shelvedAt.put(user.id + "/" + book.id, System.nanoTime());
            return null;
        });

        server.route("bookshelf/delbook", req -> {
            Set<String> shelf = store.shelf(req.user().id);
            moveTo(store, req.user(), null, req.text("BookIds"));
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

    // BsBookJson, BookJson and UserBooksEntity in one: the book plus the reader's progress.
    private static List<Map<String, Object>> shelfBooks(Store store, Store.User user, List<String> ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            Store.Book book = store.books.get(id.trim());
            if (book == null || !store.shelf(user.id).contains(book.id)) continue;
            Map<String, Object> m = Views.book(store, book);
            List<Store.Chapter> chapters = store.published(book);
            m.put("HasVipChapter", chapters.stream().anyMatch(c -> c.isVip == 1) ? 1 : 0); // 1: a VIP chapter to buy, as the shelf's download reads it (Views.book sends the toll switch)
            List<String> read = new ArrayList<>(store.reads(user.id, book.id));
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
        return list;
    }

    private static List<Store.Book> recommended(Store store, Store.User user) {
        List<Store.Book> list = new ArrayList<>();
        for (Store.Book b : store.books.values()) {
            if (list.size() < 3 && user.interests.contains(b.classId) && !store.shelf(user.id).contains(b.id)
                    && !store.dislikes.contains(user.id + "/" + b.id) && !store.published(b).isEmpty()) {
                list.add(b);
            }
        }
        return list;
    }

    private static Store.Folder folder(Store store, Request req) throws ApiError {
        Store.Folder folder = Store.find(store.folders, req.text("FolderId"), "文件夹");
        if (!folder.ownerId.equals(req.user().id)) throw new ApiError(ApiError.FAILED, "文件夹不存在");
        return folder;
    }

    /** Moves the user's shelf books out of their folders and into the folder (none: back to the shelf). */
    private static void moveTo(Store store, Store.User user, Store.Folder folder, String bookIds) {
        for (String id : bookIds.split(",")) {
            if (!store.shelf(user.id).contains(id.trim())) continue;
            for (Store.Folder f : store.folders.values()) {
                if (f.ownerId.equals(user.id)) f.bookIds.remove(id.trim());
            }
            if (folder != null) folder.bookIds.add(id.trim());
        }
    }

    private static List<String> shelfIds(Store store, Store.User user) {
        List<String> ids = new ArrayList<>(store.shelf(user.id));
        Collections.reverse(ids);
        return ids;
    }
}
