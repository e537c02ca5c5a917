/*
 * getView gets a holder for layoutId from ViewHolder.get, which may reuse convertView, passes it
 * the item at that position through convert, and returns the holder's view. convert by default
 * forwards to bindItem, so a subclass overrides either one. The data list is kept as passed, not
 * copied.
 */
package com.selverio.base.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 类说明：ListView/GridView的通用Adapter，每个条目用同一个布局；子类在convert（或bindItem）中填充条目
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> datas;
    private final int layoutId;

    public CommonAdapter(Context context, @LayoutRes int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no items.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    protected void convert(ViewHolder holder, T item) {
        bindItem(holder, item);
    }

    protected void bindItem(ViewHolder holder, T item) {
    }
}
