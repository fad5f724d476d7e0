// Stand-in for the SwipeMenuListView library (com.wsm copy, not served): fills the menu of a row.
package com.wsm.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
