/*
 * Orders sortable items by ascending sort key, for sorts that use raw collection types.
 */
package com.selverio.galaxy.module.creation.editcontent.music.util;

import com.selverio.galaxy.module.creation.editcontent.music.entity.SortableItem;

import java.util.Comparator;

/**
 * 歌曲比较器
 *
 */
public class SongComparator implements Comparator 
{
	@Override
	public int compare(Object object1, Object object2) 
	{
		return compareSongs((SortableItem) object1, (SortableItem) object2);
	}
	
	public int compareSongs(SortableItem a, SortableItem b) 
	{
		// The sign of the difference decides the order: keys 3 and 7 give -4, so a sorts before b.
		return a.getSortKey() - b.getSortKey();
	}
}
