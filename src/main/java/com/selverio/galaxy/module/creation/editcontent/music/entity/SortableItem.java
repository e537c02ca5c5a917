package com.selverio.galaxy.module.creation.editcontent.music.entity;

/**
 * An item that SongComparator orders by its sort key, smallest first.
 */
public interface SortableItem {
    int getSortKey();
}
