// Replacement for the unserved library Jude EasyRecyclerView (com.jude:easyrecyclerview):
// a RecyclerView adapter over a list of items with header and footer views, item clicks and a
// "load more" footer (loading / paused on error / no more). Written from this project's callers.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** A header or footer row. */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    static final int MORE_IDLE = 0;
    static final int MORE_LOADING = 1;
    static final int MORE_PAUSED = 2;
    static final int MORE_NONE = 3;

    protected List<T> mObjects;
    protected Context context;
    private final ArrayList<ItemView> headers = new ArrayList<>();
    private final ArrayList<ItemView> footers = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    private MoreFooter more;
    private OnLoadMoreListener loadMoreListener;
    int moreState = MORE_IDLE;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, T[] objects) {
        this(context, new ArrayList<>(Arrays.asList(objects)));
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        this.context = context;
        this.mObjects = objects == null ? new ArrayList<T>() : objects;
    }

    // ---- data ----

    public void addAll(Collection<? extends T> collection) {
        int n = 0;
        if (collection != null) {
            mObjects.addAll(collection);
            n = collection.size();
        }
        dataAdded(n);
    }

    public void insert(T object, int index) {
        mObjects.add(index, object);
        dataAdded(1);
    }

    public void insertAll(Collection<? extends T> collection, int index) {
        int n = 0;
        if (collection != null) {
            mObjects.addAll(index, collection);
            n = collection.size();
        }
        dataAdded(n);
    }

    public void remove(T object) {
        if (mObjects.remove(object)) notifyDataSetChanged();
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    /** Empties the list; load more starts over, as on a fresh list. */
    public void clear() {
        mObjects.clear();
        moreState = MORE_IDLE;
        notifyDataSetChanged();
    }

    /** A copy of the items; changing it leaves the adapter as it is. */
    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    /** Number of items, headers and footers left out. */
    public int getCount() {
        return mObjects.size();
    }

    /** A page came in: n new items make the list ready to load more; none while loading means the end. */
    private void dataAdded(int n) {
        if (more != null) {
            if (n > 0 && moreState != MORE_NONE) moreState = MORE_IDLE;
            else if (n == 0 && moreState == MORE_LOADING) moreState = MORE_NONE;
        }
        notifyDataSetChanged();
    }

    // ---- headers and footers ----

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooter(ItemView view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void removeHeader(ItemView view) {
        if (headers.remove(view)) notifyDataSetChanged();
    }

    public void removeAllHeader() {
        headers.clear();
        notifyDataSetChanged();
    }

    public void removeAllFooter() {
        footers.clear();
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    // ---- load more ----

    /** The view shown at the end of the list while the next page loads; reaching it asks the listener. */
    public void setMore(@LayoutRes int res, OnLoadMoreListener listener) {
        moreFooter().setView(MORE_IDLE, res);
        loadMoreListener = listener;
        notifyDataSetChanged();
    }

    /** The view shown at the end of the list once there is nothing more. */
    public void setNoMore(@LayoutRes int res) {
        moreFooter().setView(MORE_NONE, res);
        notifyDataSetChanged();
    }

    public void setNoMore(View view) {
        moreFooter().setView(MORE_NONE, view);
        notifyDataSetChanged();
    }

    /** The view shown at the end of the list when loading failed; returned to hook a retry on it. */
    public View setError(@LayoutRes int res) {
        View v = moreFooter().setView(MORE_PAUSED, res);
        notifyDataSetChanged();
        return v;
    }

    /** Loading failed: show the error view and stop asking until resumeMore(). */
    public void pauseMore() {
        setMoreState(MORE_PAUSED);
    }

    /** Ready to load again: the next time the end of the list is shown the listener is asked. */
    public void resumeMore() {
        setMoreState(MORE_IDLE);
    }

    /** Nothing more to load: show the no-more view. */
    public void stopMore() {
        setMoreState(MORE_NONE);
    }

    private void setMoreState(int state) {
        moreState = state;
        if (more != null && hasMoreRow()) notifyItemChanged(getItemCount() - 1, state); // a payload keeps the one holder of the shared footer view
    }

    private MoreFooter moreFooter() {
        if (more == null) more = new MoreFooter();
        return more;
    }

    private boolean hasMoreRow() {
        return more != null && mObjects.size() > 0;
    }

    private class MoreFooter implements ItemView {
        final FrameLayout container = new FrameLayout(context);
        final View[] views = new View[4];

        View setView(int state, int res) {
            return setView(state, LayoutInflater.from(context).inflate(res, container, false));
        }

        View setView(int state, View v) {
            if (views[state] != null) container.removeView(views[state]);
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            views[state] = v;
            container.addView(v);
            show();
            return v;
        }

        void show() {
            int shown = moreState == MORE_LOADING ? MORE_IDLE : moreState;
            for (int i = 0; i < views.length; i++) {
                if (views[i] != null) views[i].setVisibility(i == shown ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public View onCreateView(ViewGroup parent) {
            if (container.getParent() instanceof ViewGroup) ((ViewGroup) container.getParent()).removeView(container);
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return container;
        }

        @Override
        public void onBindView(View headerView) {
            show();
            if (moreState == MORE_IDLE && loadMoreListener != null) {
                moreState = MORE_LOADING;
                final OnLoadMoreListener listener = loadMoreListener;
                // asked after the layout pass, so the listener may change the data at once
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadMore();
                    }
                });
            }
        }
    }

    /** For a GridLayoutManager of maxCount spans: headers, footers and the load-more row fill a row, items take one span. */
    public GridLayoutManager.SpanSizeLookup obtainGridSpanSizeLookUp(final int maxCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return rowAt(position) != null ? maxCount : 1;
            }
        };
    }

    // ---- clicks ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return headers.size() + mObjects.size() + footers.size() + (hasMoreRow() ? 1 : 0);
    }

    /** The row (header, item, footer or the load-more row) at an adapter position, or null for an item. */
    private ItemView rowAt(int position) {
        if (position < headers.size()) return headers.get(position);
        position -= headers.size() + mObjects.size();
        if (position < 0) return null;
        if (position < footers.size()) return footers.get(position);
        return more;
    }

    @Override
    public int getItemViewType(int position) {
        ItemView row = rowAt(position);
        if (row != null) return System.identityHashCode(row);
        return getViewType(position - headers.size());
    }

    /** The view type of the item at a data position (headers left out). */
    public int getViewType(int position) {
        return 0;
    }

    private ItemView rowOfType(int viewType) {
        for (ItemView v : headers) if (System.identityHashCode(v) == viewType) return v;
        for (ItemView v : footers) if (System.identityHashCode(v) == viewType) return v;
        if (more != null && System.identityHashCode(more) == viewType) return more;
        return null;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemView row = rowOfType(viewType);
        if (row != null) {
            View view = row.onCreateView(parent);
            return new BaseViewHolder(view) {
            };
        }
        return OnCreateViewHolder(parent, viewType);
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        ItemView row = rowAt(position);
        if (row != null) {
            row.onBindView(holder.itemView);
            return;
        }
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getAdapterPosition() - headers.size();
                    if (p >= 0 && p < mObjects.size()) itemClickListener.onItemClick(p);
                }
            });
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int p = holder.getAdapterPosition() - headers.size();
                    return p >= 0 && p < mObjects.size() && itemLongClickListener.onItemLongClick(p);
                }
            });
        }
        OnBindViewHolder(holder, position - headers.size());
    }

    /** Binds the item at a data position (headers left out). */
    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }
}
