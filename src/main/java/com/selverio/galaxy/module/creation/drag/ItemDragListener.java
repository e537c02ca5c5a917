/*
 * Lets an adapter row ask its host to start dragging it.
 */
package com.selverio.galaxy.module.creation.drag;

import android.support.v7.widget.RecyclerView;

public interface ItemDragListener {

    void startDrag(RecyclerView.ViewHolder holder);
}
