// Backend stand-in: users' book lists: create, fill, rename, delete, favourite.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BookListRoutes {

    private BookListRoutes() {
    }

    static void register(StubServer server) {
        final Store store = server.store;

        // All of the user's lists in one answer (the app asks again for each "page").
        server.route("booklist/myList", req -> {
            req.noMore = true;
            return lists(store, Views.lists(store, req.user()), req.number("IncludeBooks", 0) == 1);
        });

        server.route("personal/getBooklist", req -> lists(store, Views.lists(store, Store.find(store.users, req.text("UserId"), "用户")), false));

        // The lists UserId (empty: the session's user) favourited. The first page fixes the order the
        // later pages come from, so a list un-favourited from the tab moves none of the next page onto
        // the pages already shown (it was never listed); those un-favourited or deleted since are left out.
        Map<String, List<Store.BookList>> favOrders = new HashMap<>();
        server.route("booklist/myfavlist", req -> {
            String userId = req.text("UserId").trim().isEmpty() ? req.user().id : req.text("UserId").trim();
            List<Store.BookList> favs = new ArrayList<>();
            for (Store.BookList l : store.bookLists.values()) {
                if (l.favUsers.contains(userId)) favs.add(0, l);
            }
            List<Store.BookList> page = new ArrayList<>(req.fixedPage(favOrders, (req.userOrNull() == null ? "" : req.userOrNull().id) + "/" + userId, favs));
            page.removeIf(l -> !l.favUsers.contains(userId) || !store.bookLists.containsKey(l.id));
            return lists(store, page, req.number("IncludeBooks", 0) == 1);
        });

        // Page 0 lists all books at once. The first page fixes the order the later pages come from, so
        // a book the owner removes from the list's screen moves none of the next page onto the pages
        // already shown (it was never listed); those removed since are left out.
        Map<String, List<Store.Book>> detailOrders = new HashMap<>();
        server.route("booklist/detail", req -> {
            Store.User viewer = req.userOrNull();
            Store.BookList l = Store.find(store.bookLists, req.text("BookListId"), "书单");
            List<Map<String, Object>> books = Views.books(store, Views.listBooks(store, l));
            List<Store.Book> page = new ArrayList<>();
            if (req.number("Page", 0) != 0) page.addAll(req.fixedPage(detailOrders, (viewer == null ? "" : viewer.id) + "/" + l.id, Views.listBooks(store, l)));
            page.removeIf(b -> !l.bookIds.contains(b.id) || !store.books.containsKey(b.id));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("BookListId", l.id);
            m.put("ListName", l.name);
            m.put("FavNum", String.valueOf(l.favUsers.size()));
            m.put("FavNumStr", String.valueOf(l.favUsers.size()));
            m.put("ShareUrl", req.url("booklist/detail?BookListId=" + l.id));
            m.put("Cover", cover(store, l));
            m.put("BookTotalNum", String.valueOf(books.size()));
            m.put("BookEssayNum", 0);
            m.put("BookPoemNum", 0);
            m.put("BookOthersNum", books.size());
            m.put("FavFlag", viewer != null && l.favUsers.contains(viewer.id) ? "1" : "0");
            m.put("UserInfo", Views.person(store, store.users.get(l.ownerId), viewer));
            m.put("Books", req.number("Page", 0) == 0 ? books : Views.books(store, page));
            return m;
        });

        // Data: the new list's id. Only ids of existing books are added.
        server.route("booklist/addBookList", req -> {
            Store.User user = req.user();
            String name = req.text("ListName").trim();
            if (name.isEmpty()) throw new ApiError(ApiError.FAILED, "书单名不能为空");
            Store.BookList l = new Store.BookList();
            l.id = store.newId();
            l.ownerId = user.id;
            l.name = name;
            addBooks(store, l, req.text("BookIds"));
            store.bookLists.put(l.id, l);
            List<String> ids = new ArrayList<>();
            ids.add(l.id);
            return ids;
        });

        server.route("booklist/addBookInList", req -> {
            Store.User user = req.user();
            for (String id : req.text("BookIds").split(",")) Store.find(store.books, id, "书籍"); // a book deleted since it was shown
            addBooks(store, own(store, req, user), req.text("BookIds"));
            return lists(store, Views.lists(store, user), false);
        });

        server.route("booklist/delOneBookFromList", req -> {
            Store.BookList l = own(store, req, req.user());
            l.bookIds.remove(req.text("BookId").trim());
            l.lastModify = System.currentTimeMillis();
            return null;
        });

        server.route("booklist/editListName", req -> {
            Store.BookList l = own(store, req, req.user());
            String name = req.text("ListName").trim();
            if (name.isEmpty()) throw new ApiError(ApiError.FAILED, "书单名不能为空");
            l.name = name;
            l.lastModify = System.currentTimeMillis();
            return null;
        });

        server.route("booklist/delBookList", req -> {
            store.bookLists.remove(own(store, req, req.user()).id);
            return null;
        });

        server.route("booklist/favonelist", req -> {
            Store.User user = req.user();
            Store.BookList l = Store.find(store.bookLists, req.text("BookListId"), "书单");
            l.favUsers.add(user.id);
            return null;
        });

        server.route("booklist/unFavOneList", req -> {
            Store.find(store.bookLists, req.text("BookListId"), "书单").favUsers.remove(req.user().id);
            return null;
        });
    }

    static List<Map<String, Object>> lists(Store store, List<Store.BookList> lists, boolean withBooks) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.BookList l : lists) {
            Map<String, Object> m = Views.bookList(store, l, withBooks);
            m.put("Cover", cover(store, l));
            m.put("CoverUrlM", cover(store, l));
            out.add(m);
        }
        return out;
    }

    /** The list's own cover, else its first book's. */
    static String cover(Store store, Store.BookList l) {
        List<Store.Book> books = Views.listBooks(store, l);
        return !l.cover.isEmpty() || books.isEmpty() ? l.cover : books.get(0).cover;
    }

    private static Store.BookList own(Store store, Request req, Store.User user) throws ApiError {
        Store.BookList l = Store.find(store.bookLists, req.text("BookListId"), "书单");
        if (!l.ownerId.equals(user.id)) throw new ApiError(ApiError.FAILED, "无权操作");
        return l;
    }

    private static void addBooks(Store store, Store.BookList l, String ids) {
        for (String id : ids.split(",")) {
            if (store.books.containsKey(id.trim()) && !l.bookIds.contains(id.trim())) l.bookIds.add(id.trim());
        }
        l.lastModify = System.currentTimeMillis();
    }
}
