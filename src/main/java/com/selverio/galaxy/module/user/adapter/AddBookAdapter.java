/*
 * A paged list of books where tapping a row toggles a selection mark and reports the chosen book
 * ids. The view holder binds each book's text fields and cover, then shows the mark when the
 * book's id, as a string, is in selectedBookIds. The click handler flips the mark, updates that
 * list and passes the whole list to the SelectionListener. Selection lives in the adapter rather
 * than in the row views, so a recycled row gets the right mark again on its next bind.
 */
package com.selverio.galaxy.module.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;

import java.util.ArrayList;
import java.util.List;

public class AddBookAdapter extends BaseRcAdapter<UserBooksEntity> {
    private SelectionListener listener;

    public interface SelectionListener {
        void onSelectionChanged(List<String> selectedBookIds);
    }

    /**
     * Ids are stored as "" + BookId strings, so every lookup, add and remove must build the id the
     * same way or it will never match. The field is public, so callers can read the chosen set
     * directly.
     */
    public List<String> selectedBookIds = new ArrayList<>();

    public AddBookAdapter(Context context, SelectionListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddBookViewHolder(parent);
    }

    private class AddBookViewHolder extends BaseRcViewHolder<UserBooksEntity> {

        public AddBookViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_booklist_addbook);
        }

        @Override
        public void bind(final UserBooksEntity entity, int dataPosition) {
            setText(R.id.book_author_tv, entity.BookClassName)
                    .setVisible(R.id.book_author_civ, false)
                    .setText(R.id.book_name_tv, entity.BookName)
                    .setText(R.id.book_view_num_tv, UiUtils.formatCompactCount(entity.TotalPV))
                    .setText(R.id.book_collect_num_tv, "" + entity.FavoriteNum)
                    .setText(R.id.book_chapter_num_tv, entity.TotalWordsStr)
                    .setText(R.id.book_des_tv, entity.NoteForMobile);
            BitmapUtils.displayCover((ImageView) findView(R.id.addbook_bookcover_img), entity.CoverUrlM);
            // Rebinding from the shared list keeps the mark correct when a recycled row now shows
            // a different book.
            if (selectedBookIds.contains("" + entity.BookId)) {
                setVisible(R.id.addbook_bookcover_select, true);
            } else {
                setVisible(R.id.addbook_bookcover_select, false);
            }

            setClickAction(R.id.item_addbooklist_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ImageView selectIV = (ImageView) v.findViewById(R.id.addbook_bookcover_select);
                    // The mark's current visibility sets the direction of the toggle: GONE means
                    // not yet chosen, so the id is added; any other state removes it.
                    if (View.GONE == selectIV.getVisibility()) {
                        selectIV.setVisibility(View.VISIBLE);
                        selectedBookIds.add("" + entity.BookId);
                    } else {
                        selectIV.setVisibility(View.GONE);
                        v.setTag(null);
                        // remove(Object) drops the first equal string, not an index.
                        selectedBookIds.remove("" + entity.BookId);
                    }
                    // The listener gets the live list, not a copy, so later taps change what it
                    // holds.
                    listener.onSelectionChanged(selectedBookIds);
                }
            });
        }
    }
}
