/*
 * Array adapter for the paging lists. It hands each row's item and position to this package's
 * BaseViewHolder.bind, and holders of the library's own type take the else branch instead.
 */
package com.selverio.galaxy.base.paging;

import android.content.Context;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public abstract class BaseRcAdapter<T> extends RecyclerArrayAdapter<T> {

    public int cachedIndex;

    public BaseRcAdapter(Context context) {
        super(context);
    }

    public BaseRcAdapter(Context context, T[] objects) {
        super(context, objects);
    }

    public BaseRcAdapter(Context context, List<T> objects) {
        super(context, objects);
    }

    @Override
    public void OnBindViewHolder(com.jude.easyrecyclerview.adapter.BaseViewHolder baseViewHolder, int position) {
        // The fully qualified name tells this package's BaseViewHolder apart from the library
        // class of the same simple name.
        if (baseViewHolder instanceof com.selverio.galaxy.base.paging.BaseViewHolder)
            ((BaseViewHolder) baseViewHolder).bind(getItem(position), position);
        else baseViewHolder.setData(getItemId(position));
    }

}
