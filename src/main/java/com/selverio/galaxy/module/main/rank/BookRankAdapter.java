/*
 * Renders the rows of a book ranking list. The adapter creates one BookHolder per row, and bind
 * fills in the cover, a finished-book tag, the author avatar, the title, an "author / class" line,
 * the description and a rank icon chosen from the row position. For finished books (SeriesStatus
 * 4) a length icon is drawn to the right of the title; for other books that icon is cleared,
 * because holders are reused between rows. Tapping the row opens the book's details, and tapping
 * the avatar or the author name opens that author's user page.
 */
package com.selverio.galaxy.module.main.rank;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;

public class BookRankAdapter extends BaseRcAdapter<RcBookJson> {

    public BookRankAdapter(Context context){
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type, so viewType is ignored.
        return new BookHolder(parent);
    }

    public class BookHolder extends BaseRcViewHolder<RcBookJson> {

        public BookHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_hot_rc_book_item);
        }

        @Override
        public void bind(RcBookJson data, int position) {
            // series status 4 marks a finished book
            loadCover(R.id.book_cover_iv,data.CoverUrlM).setVisible(R.id.book_over_tag_iv,data.SeriesStatus == 4)
                    .loadAvatar(R.id.book_author_civ,data.AvatarUrlM)
                    .setText(R.id.book_name_tv,data.BookName)
                    .setFormattedText(R.id.book_author_tv, R.string.format_2_str, new Object[]{data.NickName,data.BookClassName})
                    .setText(R.id.book_des_tv,data.NoteForMobile)
                    .setImageRes(R.id.book_rank_iv, UiUtils.getHotRankIconRes(position));
            // The title TextView is fetched again because the chained setters return the holder,
            // not the view.
            TextView v = (TextView) findView(R.id.book_name_tv);
            if(data.SeriesStatus == 4){
                Drawable drawable= context.getResources().getDrawable(UiUtils.getBookLengthIconRes(data.BookLength));
                // setCompoundDrawables draws nothing unless the drawable's bounds are set, so they
                // are sized here to its minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                v.setCompoundDrawables(null , null, drawable, null);
            }else{
                // Clearing the drawable is required when a reused holder last showed a finished
                // book; otherwise the old length icon would stay.
                v.setCompoundDrawables(null , null, null, null);
            }
            setBookDetailClick(rootView,data.BookId)
                    .setUserCenterActionForIds(data.UserId,new int[]{R.id.book_author_civ,R.id.book_author_tv});
        }
    }

}
