package com.selverio.galaxy.base.paging;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

/**
 * Row holder whose subclass fills its row in bindData.
 */
public abstract class BaseRcHolder<T> extends BaseViewHolder<T> {

    public BaseRcHolder(ViewGroup parent, @LayoutRes int itemLayoutId) {
        super(parent, itemLayoutId);
    }

    @Override
    public abstract void bindData(T t, int position);
}
