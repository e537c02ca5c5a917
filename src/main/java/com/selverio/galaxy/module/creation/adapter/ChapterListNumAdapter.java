/*
 * Lists chapter-number strings and marks one position as selected with a background drawable and
 * its own text color; every other row gets a transparent background.
 */
package com.selverio.galaxy.module.creation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseItemViewHolder;

public class ChapterListNumAdapter extends BaseRcAdapter<String> {
    /**
     * Defaults to 0, so the first item is highlighted until set; a position outside the list
     * leaves no row highlighted.
     */
    private int selectedPosition;
    public ChapterListNumAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int position){
        selectedPosition=position;
        // A full refresh rebinds the previously selected row as well, so it loses its highlight.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChapterListNumViewHolder(parent);
    }

    private class ChapterListNumViewHolder extends BaseItemViewHolder<String> {
        public ChapterListNumViewHolder(ViewGroup parent) {
            super(parent, R.layout.edit_chapterlist_num_view);
        }

        @Override
        public void bindData(String data, int position) {
            setText(R.id.chapter_list_num,data);
            if(position==selectedPosition){
                setBackgroundRes(R.id.chapter_list_num,R.drawable.shape_chapterlist_num_bg)
                        .setTextColor(R.id.chapter_list_num, Color.parseColor("#FFFFFF"));
            }else{
                // Both branches set background and text color because rows are recycled, and an
                // unselected row must undo an earlier highlight.
                setBackgroundColor(R.id.chapter_list_num,Color.parseColor("#00000000"))
                        .setTextColor(R.id.chapter_list_num, Color.parseColor("#333333"));
            }
        }
    }
}
