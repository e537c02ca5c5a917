/*
 * Binds each FriendBookListEntity into one row through BaseRcAdapter's holder mechanism, with one
 * holder type for every row. The submitted flag, fixed at construction, decides for all rows
 * whether the added-time text is visible.
 */
package com.selverio.galaxy.module.booklist.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.module.booklist.entity.FriendBookListEntity;

/**
 * Book lists of friends, or the lists submitted to a book (submitted: the row also shows when it
 * was added).
 */
public class FriendBookListAdapter extends BaseRcAdapter<FriendBookListEntity> {

    /**
     * Read by every bind; the time text is always filled, and only its visibility depends on this
     * flag.
     */
    private boolean submitted;

    public FriendBookListAdapter(Context context, boolean submitted) {
        super(context);
        this.submitted = submitted;
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows share the item_friend_booklist layout.
        return new ListHolder(parent);
    }

    private class ListHolder extends BaseViewHolder<FriendBookListEntity> {

        ListHolder(ViewGroup parent) {
            super(parent, R.layout.item_friend_booklist);
        }

        @Override
        public void bind(FriendBookListEntity list, int position) {
            // The info line joins BookNum and FavNum with " · ", e.g. 8 and 20 give "8 · 20".
            // SubTitle and AddTime are written as they come.
            loadCover(R.id.friend_booklist_cover_iv, list.Cover)
                    .setText(R.id.friend_booklist_name_tv, list.ListName)
                    .setText(R.id.friend_booklist_subtitle_tv, list.SubTitle)
                    .setText(R.id.friend_booklist_info_tv, list.BookNum + " · " + list.FavNum)
                    .setText(R.id.friend_booklist_time_tv, list.AddTime)
                    .setVisible(R.id.friend_booklist_time_tv, submitted);
        }
    }
}
