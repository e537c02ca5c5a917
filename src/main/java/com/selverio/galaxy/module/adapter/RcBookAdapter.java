/*
 * Adapter for recommended book cards in a paged recycler list. OnCreateViewHolder makes one
 * RcBookHolder per row view, and bind fills in the cover, author avatar, title, author name, view
 * count, favorite count, word count and note. On the home screen a long press posts a
 * DislikeTargetMsg on the EventBus that carries the adapter, the position, the book id,
 * cachedIndex and the pressed view's screen position.
 */
package com.selverio.galaxy.module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event.interaction.DislikeTargetMsg;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;

import org.greenrobot.eventbus.EventBus;

/**
 * Recommended book cards. A long press asks to stop recommending the book: it posts a
 * DislikeTargetMsg naming this adapter, the item and the parent row (cachedIndex).
 */
public class RcBookAdapter extends BaseRcAdapter<RcBookJson> {

    public RcBookAdapter(Context context) {
        super(context);
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RcBookHolder(parent);
    }

    private class RcBookHolder extends BaseViewHolder<RcBookJson> {

        public RcBookHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_rc_book);
        }

        @Override
        public void bind(final RcBookJson book, final int position) {
            // The view total is shortened by formatCompactCount, while the favorite count is shown
            // as its plain number.
            loadCover(R.id.book_cover_iv, book.CoverUrlM)
                    .loadAvatar(R.id.book_author_civ, book.AvatarUrlM)
                    .setText(R.id.book_name_tv, book.BookName)
                    .setText(R.id.book_author_tv, book.NickName)
                    .setText(R.id.book_view_num_tv, UiUtils.formatCompactCount(book.TotalPV))
                    .setText(R.id.book_collect_num_tv, book.FavoriteNum + "")
                    .setText(R.id.book_chapter_num_tv, book.TotalWordsStr)
                    .setText(R.id.book_des_tv, book.NoteForMobile);
            // only the home feed (HomeFragment, on MainActivity) answers the dislike; a "more" list has no taker
            if (context instanceof MainActivity) rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int[] location = new int[2];
                    // location[0] is the view's left edge and location[1] its top edge, both in
                    // screen coordinates.
                    v.getLocationOnScreen(location);
                    // position and book were captured when this view was bound, so the message
                    // names the item the view showed at its last bind.
                    EventBus.getDefault().post(new DislikeTargetMsg(RcBookAdapter.this, position, book.BookId, cachedIndex, location[0], location[1]));
                    // Returning true consumes the press, so no click is delivered after it.
                    return true;
                }
            });
        }
    }
}
