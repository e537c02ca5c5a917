/*
 * Message2 that records where an item sits in a nested list (child adapter and index, index of the
 * row in the parent) plus two offsets. It can remove that item itself: removeItem drops the child
 * entry and, once the child list is empty, the matching parent entry.
 */
package com.selverio.galaxy.event.interaction;

import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.event.Message2;

public class DislikeTargetMsg implements Message2 {

    public BaseRcAdapter adapter;
    public int position;
    public String bookId;
    public int adapterPosition;
    public int dx;
    public int dy;

    public DislikeTargetMsg(BaseRcAdapter adapter, int position, String bookId, int adapterPosition, int dx, int dy) {
        this.adapter = adapter;
        this.position = position;
        this.bookId = bookId;
        this.adapterPosition = adapterPosition;
        this.dx = dx;
        this.dy = dy;
    }

    /**
     * 移除子列表中的条目，子列表为空时同时移除父列表中的对应条目
     */
    public void removeItem(BaseRcAdapter parentAdapter) {
        adapter.remove(position);
        adapter.notifyItemRemoved(position);
        // With one child item left, a call empties the child list, so the parent row at
        // adapterPosition is removed and notified too.
        if (adapter.getCount() == 0) {
            parentAdapter.remove(adapterPosition);
            parentAdapter.notifyItemRemoved(adapterPosition);
        }
    }

    @Override
    public String toString() {
        // adapterPosition is not included in this text.
        return "DislikeTargetMsg{" +
                "adapter=" + adapter +
                ", position=" + position +
                ", bookId='" + bookId + '\'' +
                ", dx=" + dx +
                ", dy=" + dy +
                '}';
    }
}
