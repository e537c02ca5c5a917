/*
 * Lists friend book lists in a recycler with a single-selection marker. The adapter holds the
 * chosen id, and each view holder compares its item's Id with that id while binding, drawing the
 * selected or the unselected icon.
 */
package com.selverio.galaxy.module.booklist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseItemViewHolder;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.module.booklist.entity.FriendBookListEntity;

public class SelectBookListAdapter extends BaseRcAdapter<FriendBookListEntity> {

    /**
     * Null or empty means no row is marked.
     */
    private String selectedId;

    public SelectBookListAdapter(Context context) {
        super(context);
    }

    /**
     * Rebinds every row, so the icon on the previously chosen row is cleared as the new one is
     * set.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookListViewHolder(parent);
    }

    public class BookListViewHolder extends BaseItemViewHolder<FriendBookListEntity> {

        public BookListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_booklist_layout);
        }

        @Override
        public void bindData(FriendBookListEntity obj, int RecyclerViewPosition) {
            // The count gets the suffix " 部", so a BookNum of 12 is shown as "12 部".
            setImageUrl(R.id.booklist_cover, obj.Cover)
                    .setText(R.id.booklist_book_num, obj.BookNum + " 部")
                    .setText(R.id.booklist_name, obj.ListName);
            // An empty selectedId never matches, and neither does an empty item Id, so two blank
            // ids are not treated as a selection.
            if (!TextUtils.isEmpty(selectedId) && !TextUtils.isEmpty(obj.Id) && selectedId.equals(obj.Id)) {
                setImageResource(R.id.booklist_select_iv,R.drawable.booklist_select_s);
            } else {
                setImageResource(R.id.booklist_select_iv,R.drawable.booklist_select_u);
            }

        }
    }
}
