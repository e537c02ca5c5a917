/*
 * Holds one group of the book-list screen: its title format, its lists, its collapsed flag and the
 * grid adapter showing them. addMore clears the data on page 1 and otherwise appends. Once the
 * source reports no more, addMore keeps exactly one footer item at the end. removeList removes
 * through the adapter, and both methods notify the adapter when one is attached.
 */
package com.selverio.galaxy.module.main.booklist;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;
import com.selverio.galaxy.module.user.entity.UserBookList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BsBookListUiEntity implements JsonTag {
    public String title;
    public List<com.selverio.galaxy.module.user.entity.UserBookList> data;
    /**
     * Marked transient so standard serialization skips the view adapter; the fragment sets it on
     * first bind.
     */
    public transient BsBookListFragment.BookListAdapter adapter;
    public boolean hideContent;

    public BsBookListUiEntity(String title) {
        this.title = title;
        this.data = new ArrayList<>();
    }

    public void addMore(int pageNo, JsonArray<com.selverio.galaxy.module.user.entity.UserBookList> more) {
        if (pageNo == 1) {
            this.data.clear();
        }
        if (more != null) {
            this.data.addAll(more);
        }
        // A missing result counts as exhausted. Old footers are stripped before one is appended,
        // so after this block the list always ends with a single footer.
        if (more == null || more.NoMore) {
            Iterator<com.selverio.galaxy.module.user.entity.UserBookList> it = data.iterator();
            while (it.hasNext())
                if (it.next().isFooterItem())
                    it.remove();
            data.add(com.selverio.galaxy.module.user.entity.UserBookList.getFooterItem());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void removeList(com.selverio.galaxy.module.user.entity.UserBookList list) {
        if (adapter != null) {
            adapter.remove(list);
            adapter.notifyDataSetChanged();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
