/*
 * Binds book results into rows of the full-width book item layout for a paging list. The adapter
 * only supplies the holder; the base adapter keeps the data and calls bind for each row. In bind,
 * chained setters on BaseRcViewHolder fill the cover, avatar, title, author line, counts and
 * description.
 */
package com.selverio.galaxy.module.posts.choose.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.json.search.BookJson;

public class ChooseBookAdapter extends BaseRcAdapter<BookJson> {

    public ChooseBookAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(parent);
    }

    private class BookViewHolder extends BaseRcViewHolder<BookJson> {

        public BookViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_rc_book_match_parent);
        }

        @Override
        public void bind(BookJson element, int position) {
            // The author line puts nickname and class name into a two-string format. The view
            // count goes through the compact formatter, while the favorite count is turned into
            // text by string concatenation.
            loadCover(R.id.book_cover_iv, element.CoverUrlM)
                    .loadAvatar(R.id.book_author_civ, element.AvatarUrlM)
                    .setText(R.id.book_name_tv, element.BookName)
                    .setFormattedText(R.id.book_author_tv, R.string.format_2_str, element.NickName, element.BookClassName)
                    .setText(R.id.book_view_num_tv, UiUtils.formatCompactCount(element.TotalPV))
                    .setText(R.id.book_collect_num_tv, element.FavoriteNum + "")
                    .setText(R.id.book_chapter_num_tv, element.TotalWordsStr)
                    .setText(R.id.book_des_tv, element.NoteForMobile);
        }
    }
}
