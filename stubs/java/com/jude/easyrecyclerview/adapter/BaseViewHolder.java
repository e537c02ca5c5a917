// Replacement for the unserved library Jude EasyRecyclerView (com.jude:easyrecyclerview):
// the row holder its RecyclerArrayAdapter creates and binds. Written from this project's callers.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /** Binds one item; rows that bind in another way leave it as it is. */
    public void setData(M data) {
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
