package com.selverio.galaxy.module.creation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The chapter list of the chapter list screen, as a RecyclerView adapter: each row is drawn by a
 * ChapterListAdapter over the same chapters, so both lists show a chapter alike.
 */
public class ChapterRcListAdapter extends RecyclerArrayAdapter<ChapterEntity> {

    private ChapterListAdapter rowAdapter;

    /**
     * type 1: opened from the editor.
     */
    public ChapterRcListAdapter(Context context, int type, int lastUpdateId) {
        super(context);
        rowAdapter = new ChapterListAdapter(context, mObjects, new ArrayList<String>(), type, lastUpdateId);
    }

    /**
     * ascending puts the last chapter first; otherwise the list runs from the first chapter.
     */
    public void setAscending(final boolean ascending) {
        Collections.sort(mObjects, new Comparator<ChapterEntity>() {
            @Override
            public int compare(ChapterEntity a, ChapterEntity b) {
                int order = a.ChapterNo < b.ChapterNo ? -1 : (a.ChapterNo == b.ChapterNo ? 0 : 1);
                return ascending ? -order : order;
            }
        });
        notifyDataSetChanged();
    }

    public List<ChapterEntity> getChapterList() {
        return getAllData();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(parent.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder<ChapterEntity>(row) {
        };
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        FrameLayout row = (FrameLayout) holder.itemView;
        View old = row.getChildCount() > 0 ? row.getChildAt(0) : null;
        View view = rowAdapter.getView(position, old, row);
        if (view != old) {
            row.removeAllViews();
            row.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
