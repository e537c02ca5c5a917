/*
 * Renders book-list entries for a paging list: cover, list name, creator avatar and nickname, and
 * book and favorite counts. The base adapter owns the items and calls bind for each row.
 */
package com.selverio.galaxy.module.posts.choose.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.http.json.search.BookListJson;

public class ChooseBookListAdapter extends BaseRcAdapter<BookListJson> {

    public ChooseBookListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookListViewHolder(parent);
    }

    private class BookListViewHolder extends BaseRcViewHolder<BookListJson> {

        public BookListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_rc_booklist_match_width);
        }

        @Override
        public void bind(BookListJson element, int position) {
            // Book count and the preformatted favorite string fill the two placeholders of
            // booklist_num_info_format, in that order.
            loadCover(R.id.booklist_cover_iv, element.Cover).setText(R.id.booklist_name_tv, element.ListName)
                    .loadAvatar(R.id.booklist_avator_civ, element.AvatarUrlM)
                    .setText(R.id.booklist_author_info_tv, element.NickName)
                    .setFormattedText(R.id.booklist_num_tv, R.string.booklist_num_info_format, element.BookNum, element.FavNumStr);
        }
    }
}
