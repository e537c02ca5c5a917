// Replacement for the unserved library baoyz SwipeMenuListView: fills the swipe menu of a new row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
