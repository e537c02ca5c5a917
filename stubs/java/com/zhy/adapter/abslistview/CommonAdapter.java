// Replacement for the unserved library hongyang base-adapter (com.zhy:base-adapter), ListView part:
// a ListView adapter whose rows all come from one layout.
package com.zhy.adapter.abslistview;

import android.content.Context;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    private final int layoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        this.layoutId = layoutId;
    }

    @Override
    protected int getItemLayoutId(int position) {
        return layoutId;
    }
}
