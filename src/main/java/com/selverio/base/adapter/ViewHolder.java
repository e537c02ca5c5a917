/*
 * Binds one adapter row. get either inflates a new row and tags it with a fresh holder, or returns
 * the holder already on a recycled row. The setters then find each child view by id once, cache
 * it, and update it in chained calls. Holder and row point at each other through the view tag, so
 * the view cache lives exactly as long as the row does.
 */
package com.selverio.base.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 类说明：ListView/GridView条目的ViewHolder，缓存条目中的子View
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    /**
     * Inflates against parent without attaching, so the row gets layout params that suit parent
     * while the caller decides where the row goes.
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * The holder kept on convertView, or a new one with a freshly inflated row.
     */
    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    View getConvertView() {
        return convertView;
    }

    /**
     * Looks the id up in the cache first and falls back to findViewById, storing what it finds.
     * The cast is unchecked, so an id of the wrong view type fails with ClassCastException in the
     * setter that assigns it.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Returns this so several setters can be chained on one row.
     */
    public ViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }
}
