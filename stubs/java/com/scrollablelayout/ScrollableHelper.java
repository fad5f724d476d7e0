// Stand-in for the ScrollableLayout library (not served): remembers which scrolling child (list or
// RecyclerView) is the layout's current content.
package com.scrollablelayout;

import android.view.View;

public class ScrollableHelper {
    private View container;

    public void setCurrentScrollableContainer(View container) {
        this.container = container;
    }

    public View getScrollableView() {
        return container;
    }
}
