/*
 * Adapter for a list of RcBookJson items in which every row uses the same match-parent home book
 * layout. Each bind fills the cover, the author avatar and the text fields through
 * BaseRcViewHolder's chained setters. No click handling is set on these rows here.
 */
package com.selverio.galaxy.module.main.home;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;

public class DcBookAdapter extends BaseRcAdapter<RcBookJson> {

    public DcBookAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets a BookViewHolder.
        return new BookViewHolder(parent);
    }

    private class BookViewHolder extends BaseRcViewHolder<RcBookJson> {

        public BookViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_rc_book_match_parent);
        }

        @Override
        public void bind(RcBookJson book, int position) {
            // The author line combines nickname and class name through format_2_str. Views are
            // shown in compact form through UiUtils.formatCompactCount, and favorites are shown as
            // a plain decimal string.
            loadCover(R.id.book_cover_iv, book.CoverUrlM)
                    .loadAvatar(R.id.book_author_civ, book.AvatarUrlM)
                    .setText(R.id.book_name_tv, book.BookName)
                    .setFormattedText(R.id.book_author_tv, R.string.format_2_str, book.NickName, book.BookClassName)
                    .setText(R.id.book_view_num_tv, UiUtils.formatCompactCount(book.TotalPV))
                    .setText(R.id.book_collect_num_tv, book.FavoriteNum + "")
                    .setText(R.id.book_chapter_num_tv, book.TotalWordsStr)
                    .setText(R.id.book_des_tv, book.NoteForMobile);
        }
    }
}
