/*
 * Represents a folder item on the bookshelf and holds its BsBookJson books. Its methods read or
 * reshape that list: cover URLs for a preview, removal by book id, reordering by last read time
 * and a check for unread updates. mAdapter is transient, so Java serialization and serializers
 * that honour transient, such as Gson by default, skip it.
 */
package com.selverio.galaxy.http.json.bookshelf.item;

import com.selverio.base.utils.NumberUtil;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BsFolderJson extends BsItemJson {
    public String FolderId;
    public String FolderName;
    public List<BsBookJson> books;
    public transient com.zhy.adapter.abslistview.CommonAdapter<String> mAdapter;

    public BsFolderJson(String folderId, String folderName, List<BsBookJson> books) {
        this.type = ItemType.TYPE_FOLDER;
        this.FolderId = folderId;
        this.FolderName = folderName;
        this.books = books;
    }

    /**
     * Returns up to size cover URLs from the front of the list, clamping size to the book count
     * and skipping null books. For example, asking for 4 from 3 books, one of them null, gives 2
     * URLs. Null or empty books, or a size of 0 or less, give an empty list.
     */
    public List<String> getImageUrls(int size) {
        List<String> urls = new ArrayList<>();
        if (books != null && books.size() > 0) {
            if (size > books.size()) size = books.size();
            for (int i = 0; i < size; i++) {
                BsBookJson book = books.get(i);
                if (book != null)
                    urls.add(book.CoverUrlM);
            }
        }
        return urls;
    }

    /**
     * For each id, only the first book with that BookId is removed. The break leaves the loop
     * right after removal, so the for-each never advances over the modified list.
     */
    public void removeBook(List<String> bookIds) {
        if (books == null || bookIds == null || bookIds.isEmpty()) {
            return;
        }
        for (String id : bookIds) {
            for (BsBookJson bookJson : books) {
                if (bookJson.BookId.equals(id)) {
                    books.remove(bookJson);
                    break;
                }
            }
        }
    }

    /**
     * Orders books in place in reverse of NumberUtil.compare on lastReadTime, and does nothing
     * when books is null.
     */
    public void sortBooks() {
        if (books == null) return;
        Comparator<BsBookJson> comparator = new Comparator<BsBookJson>() {
            @Override
            public int compare(BsBookJson lhs, BsBookJson rhs) {
                return compareLastReadTime(lhs, rhs);
            }

            public int compareLastReadTime(BsBookJson lhs, BsBookJson rhs) {
                return NumberUtil.compare(lhs.lastReadTime, rhs.lastReadTime);
            }
        };
        Collections.sort(books, Collections.reverseOrder(comparator));
    }

    /**
     * 检测书籍中是否有最新的章节更新
     */
    public boolean hasBookUpdate() {
        // A book counts as updated only when LastModifyTime is strictly greater than lastReadTime.
        // For example, 120 against 100 is true, while equal values are not.
        if (books == null || books.isEmpty()) return false;
        for (BsBookJson book : books) {
            if (book.LastModifyTime > book.lastReadTime) {
                return true;
            }
        }

        return false;
    }

}
