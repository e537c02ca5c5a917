package com.selverio.galaxy.module.main.bookshelf;

import android.text.TextUtils;

import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.common.database.GalaxyDbHelper;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;
import com.selverio.galaxy.http.json.bookshelf.BookIdJson;
import com.selverio.galaxy.http.json.bookshelf.BsUiEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bookshelf folders, read from the books stored with their folder (BookIdJson in the app
 * database).
 */
public class BookshelfDataManager {

    private static BookshelfDataManager instance;

    public static synchronized BookshelfDataManager getInstance() {
        if (instance == null) {
            instance = new BookshelfDataManager();
        }
        return instance;
    }

    /**
     * Every folder except the one with the given id (the shelf root "0" is no folder), most
     * recently read first.
     */
    public List<BsUiEntity> getFolders(String exceptFolderId) {
        List<BookIdJson> books = GalaxyDbHelper.getInstance(MyApp.instance).getDaoSession().getBookIdJsonDao().loadAll();
        Map<String, List<BookIdJson>> byFolder = new LinkedHashMap<>();
        for (BookIdJson book : books) {
            String folderId = book.getFolderId();
            if (TextUtils.isEmpty(folderId) || "0".equals(folderId) || folderId.equals(exceptFolderId)) {
                continue;
            }
            if (!byFolder.containsKey(folderId)) {
                byFolder.put(folderId, new ArrayList<BookIdJson>());
            }
            byFolder.get(folderId).add(book);
        }
        List<BsUiEntity> folders = new ArrayList<>();
        for (Map.Entry<String, List<BookIdJson>> entry : byFolder.entrySet()) {
            folders.add(BsUiEntity.getFolder(entry.getKey(), entry.getValue()));
        }
        BsUiEntity.sort(folders);
        return folders;
    }

    /**
     * The folder with the given id, or null when no stored book is in it.
     */
    public BsUiEntity getFolder(String folderId) {
        List<BookIdJson> books = GalaxyDbHelper.getInstance(MyApp.instance).getDaoSession().getBookIdJsonDao().loadAll();
        List<BookIdJson> inFolder = new ArrayList<>();
        for (BookIdJson book : books) {
            if (folderId != null && folderId.equals(book.getFolderId())) {
                inFolder.add(book);
            }
        }
        return inFolder.isEmpty() ? null : BsUiEntity.getFolder(folderId, inFolder);
    }

    /**
     * The stored shelf books with the given comma-joined ids, in that order; ids not stored are
     * skipped.
     */
    public JsonArray<BsBookJson> getBooks(String bookIds) {
        JsonArray<BsBookJson> books = new JsonArray<>();
        for (String id : TextUtils.split(bookIds, ",")) {
            BsBookJson book = GalaxyDbHelper.getBsBookJsonDao(MyApp.instance).load(id);
            if (book != null) {
                books.add(book);
            }
        }
        return books;
    }

    /**
     * Stores the books fetched for the user's shelf; the app database holds the logged-in user's
     * shelf only, so a user other than that one stores nothing.
     */
    public void saveBooks(String userId, List<BsBookJson> books) {
        if (userId != null && userId.equals(AppPreferences.getInstance(MyApp.instance).getUserId())) {
            GalaxyDbHelper.getBsBookJsonDao(MyApp.instance).insertOrReplaceInTx(books);
        }
    }
}
