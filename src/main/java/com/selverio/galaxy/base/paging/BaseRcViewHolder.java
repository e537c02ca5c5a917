package com.selverio.galaxy.base.paging;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

/**
 * Row holder of the RecyclerView adapters; a subclass fills its row in bind or in bindData.
 */
public abstract class BaseRcViewHolder<T> extends BaseViewHolder<T> {

    public BaseRcViewHolder(ViewGroup parent, @LayoutRes int itemLayoutId) {
        super(parent, itemLayoutId);
    }

    @Override
    public BaseRcViewHolder<T> setText(@IdRes int id, CharSequence text) {
        super.setText(id, text);
        return this;
    }
}
