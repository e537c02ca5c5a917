/*
 * Binds ranked book rows into a paged list. Each row shows the cover, avatar, a 1-based rank
 * prefixed to the title, author and category, description, counts and position-dependent rank
 * icons, and taps go to the book detail and the author's user page. The adapter only ever creates
 * RankingViewHolder. Its bind reads RankingActivity's static classId, so the reader-count block
 * follows whatever class the activity currently has selected.
 */
package com.selverio.galaxy.module.main.ranking;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;

public class BookRankingAdapter extends BaseRcAdapter<RcBookJson> {

    public BookRankingAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankingViewHolder(parent);
    }

    public class RankingViewHolder extends BaseRcViewHolder<RcBookJson> {
        public RankingViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_ranking_item);
        }

        @Override
        public void bind(RcBookJson rcBookJson, int position) {
            String nickname = rcBookJson.NickName;
            // Names longer than seven characters keep only their first seven: a ten-character name
            // keeps characters 0 to 6, while a name of exactly seven is left whole.
            if (nickname.length() > 7) {
                nickname = nickname.substring(0, 7);
            }
            // The rank shown is position + 1, so the first row (position 0) reads "1.<title>";
            // both rank icons are also picked from the position.
            loadCover(R.id.book_cover_iv, rcBookJson.CoverUrlM)
                    .loadAvatar(R.id.book_author_civ, rcBookJson.AvatarUrlM)
                    .setText(R.id.book_name_tv, (position + 1) + "." + rcBookJson.BookName)
                    .setFormattedText(R.id.book_author_tv, R.string.format_2_str, nickname, rcBookJson.BookClassName)
                    .setText(R.id.book_des_tv, rcBookJson.NoteForMobile)
                    .setText(R.id.ranking_favoritenum, rcBookJson.FavoriteNum + "")
                    .setText(R.id.ranking_look_tx, rcBookJson.ReaderNum + "")
                    .setBackgroundRes(R.id.ranking_item_title_iv, UiUtils.getRankingTitleIconRes(position))
                    .setImageRes(R.id.book_ranking_tag_iv, UiUtils.getRankingItemIconRes(position));
            LinearLayout ranking_look_ll = (LinearLayout) findView(R.id.ranking_look_ll);
            // Both branches are needed because rows are recycled; setting only GONE would leave
            // the block hidden on reused rows after the filter returns to 0.
            if (RankingActivity.classId != 0)
                ranking_look_ll.setVisibility(View.GONE);
            else
                ranking_look_ll.setVisibility(View.VISIBLE);
            TextView book_name_tv = (TextView) findView(R.id.book_name_tv);
            if(rcBookJson.SeriesStatus == 4){
                // setCompoundDrawables draws using the drawable's own bounds, which start empty,
                // so they are set to its minimum size first or the icon would not appear.
                Drawable mDrawable = context.getResources().getDrawable(UiUtils.getBookLengthIconRes(rcBookJson.BookLength));
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                book_name_tv.setCompoundDrawables(null, null, mDrawable, null);
            }else{
                // Clearing matters for recycled rows that last showed a length icon.
                book_name_tv.setCompoundDrawables(null, null, null, null);
            }
            setBookDetailClick(rootView, rcBookJson.BookId).setUserCenterActionForIds(rcBookJson.UserId, R.id.book_author_civ, R.id.book_author_tv);
        }
    }

}
