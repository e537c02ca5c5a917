package com.selverio.galaxy.module.main.bookshelf;

import android.text.TextUtils;

import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.common.database.GalaxyDbHelper;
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
}
