/*
 * Binds one bookshelf book to its cell: the cover, a deleted marker, a new tag that shows only
 * when LastModifyTime is strictly greater than lastReadTime, and a tag icon when isRc is set. In
 * that last case the title gets five leading spaces. Each setter returns the holder, so the calls
 * chain.
 */
package com.selverio.galaxy.module.main.bookshelf.adapter;

import android.view.ViewGroup;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;

public class BookshelfBookAdapter extends BaseViewHolder<BsBookJson> {
    public BookshelfBookAdapter(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_bookshelf_book_item);
    }

    @Override
    public void bind(BsBookJson item, int position) {
        // Status 101 marks a deleted book
        loadCover(R.id.bs_book_cover_iv, item.CoverUrlM)
                .setVisible(R.id.bs_book_deleted_iv, item.Status == 101)
                .setVisible(R.id.bs_new_tag_iv, item.LastModifyTime > item.lastReadTime)
                .setVisible(R.id.bs_book_rc_tag_iv, item.isRc)
                .setText(R.id.bs_book_name_tv, item.isRc ? "     " + item.BookName : item.BookName);
    }
}
