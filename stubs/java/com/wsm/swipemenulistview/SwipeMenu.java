// Stand-in for the SwipeMenuListView library (com.wsm copy, not served): the items of one row's menu.
package com.wsm.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
