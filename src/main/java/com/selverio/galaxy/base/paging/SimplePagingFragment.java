/*
 * Paging fragment where subclasses supply loadPage and a view holder factory, and optionally item
 * types. It builds an anonymous adapter that sends view type and holder creation back to this
 * fragment, and it fixes the empty view's image and text.
 */
package com.selverio.galaxy.base.paging;

import android.view.ViewGroup;

import com.selverio.galaxy.R;

public abstract class SimplePagingFragment<T> extends BasePagingFragment {

    @Override
    public int getEmptyViewImageRes() {
        // Overriding this method skips the getEmpty* hooks, so they have no effect in subclasses.
        return R.drawable.holder_default;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_string);
    }

    @Override
    protected com.selverio.galaxy.base.paging.BaseRcAdapter createAdapter() {
        return new BaseRcAdapter(context) {
            @Override
            public int getViewType(int position) {
                return SimplePagingFragment.this.getItemType(position);
            }

            @Override
            public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return SimplePagingFragment.this.createViewHolder(parent, viewType);
            }
        };
    }

    protected int getItemType(int position) {
        // By default every row is type 0, which createViewHolder receives as viewType.
        return 0;
    }

    @Override
    protected abstract void loadPage(int pageIndex, PagingCallback callback);

    protected abstract com.selverio.galaxy.base.paging.BaseViewHolder<T> createViewHolder(final ViewGroup parent, int viewType);

}
