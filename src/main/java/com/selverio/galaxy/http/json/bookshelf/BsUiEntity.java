/*
 * Turns BookIdJson records into bookshelf display entries. Type 0 is a single book whose id is the
 * book id. Type 1 is a folder whose id is the folder id and whose bookIds hold its member records.
 * Entries can be ordered by lastOptTime. They can be flattened back to plain book ids, and folder
 * members can be dropped by id.
 */
package com.selverio.galaxy.http.json.bookshelf;

import com.selverio.base.util.LogUtils;
import com.selverio.base.utils.NumberUtil;
import com.selverio.galaxy.http.json.JsonTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BsUiEntity implements JsonTag {
    public int type;
    public String id;
    public String folderName;
    public int lastOptTime;
    public List<BookIdJson> bookIds;

    /**
     * Maps each record to a book entry in input order, leaving folderName and bookIds null. An
     * empty input gives an empty list.
     */
    public static List<BsUiEntity> getBooks(List<BookIdJson> bookIdJsons) {
        List<BsUiEntity> bsUiEntities = new ArrayList<>();
        for (BookIdJson bookIdJson : bookIdJsons) {
            BsUiEntity bsUiEntity = new BsUiEntity();
            bsUiEntity.type = 0;
            bsUiEntity.id = bookIdJson.getBookId();
            bsUiEntity.lastOptTime = bookIdJson.getLastReadTime();
            bsUiEntities.add(bsUiEntity);
        }
        LogUtils.log("size:" + bsUiEntities.size());
        return bsUiEntities;
    }

    /**
     * Sorts the caller's list in place and keeps that same list as bookIds, so later changes to
     * either are shared. The list must be non-empty, because after sorting its first element
     * supplies the folder name and lastOptTime.
     */
    public static BsUiEntity getFolder(String folderId, List<BookIdJson> bookIdJsons) {
        BookIdJson.sort(bookIdJsons);
        BsUiEntity bsUiEntity = new BsUiEntity();
        bsUiEntity.type = 1;
        bsUiEntity.id = folderId;
        bsUiEntity.folderName = bookIdJsons.get(0).getFolderName();
        bsUiEntity.lastOptTime = bookIdJsons.get(0).getLastReadTime();
        bsUiEntity.bookIds = bookIdJsons;
        return bsUiEntity;
    }

    public static void sort(List<BsUiEntity> books) {
        Comparator<BsUiEntity> comparator = new Comparator<BsUiEntity>() {
            @Override
            public int compare(BsUiEntity lhs, BsUiEntity rhs) {
                return compareLastOptTime(lhs, rhs);
            }

            public int compareLastOptTime(BsUiEntity lhs, BsUiEntity rhs) {
                return NumberUtil.compare(lhs.lastOptTime, rhs.lastOptTime);
            }
        };
        Collections.sort(books, Collections.reverseOrder(comparator));
    }

    /**
     * A book entry yields its own id. A folder entry yields each member's BookId in order, or
     * nothing when bookIds is null. Any other type yields an empty list.
     */
    public List<String> getIds() {
        List<String> ids = new ArrayList<>();
        switch (type) {
            case 0:
                ids.add(id);
                break;
            case 1:
                if (bookIds != null)
                    for (BookIdJson bookIdJson : bookIds) {
                        ids.add(bookIdJson.getBookId());
                    }
                break;
        }
        return ids;
    }

    public void removeBooks(List<String> ids) {
        if (bookIds == null || ids == null) {
            return;
        }
        // Each id removes at most the first matching member. The break right after remove ends the
        // inner for-each before it can advance over the changed list, which for standard lists
        // would throw ConcurrentModificationException.
        for (String id : ids) {
            for (BookIdJson bookId : bookIds) {
                if (bookId.getBookId().equals(id)) {
                    bookIds.remove(bookId);
                    LogUtils.log("remove to id:" + id);
                    break;
                }
            }
        }
    }
}
