// Replacement for the unserved library hongyang base-rvadapter (com.zhy:base-rvadapter):
// one kind of row of a MultiItemTypeAdapter: its layout, which items it shows, how it fills them.
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
