// Stand-in for the ScrollableLayout library (not served): a LinearLayout (vertical unless the XML says
// otherwise) for a header above a scrolling list; its helper holds the list that is current. A drag up
// scrolls the header away first and then the list; a drag down scrolls the list back to its top first
// and then brings the header back. The list's own drags reach the layout as nested scrolls.
package com.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper helper = new ScrollableHelper();
    private float lastY;
    private boolean onHead;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null)
            setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setNestedScrollingEnabled(true); // a list's drags come here first
    }

    /** Scrolls the header by up to dy px (up when positive) within its height; returns what it took. */
    private int scrollHeader(int dy) {
        int maxY = getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
        int d = Math.max(-getScrollY(), Math.min(dy, maxY - getScrollY()));
        scrollBy(0, d);
        return d;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0) consumed[1] = scrollHeader(dy);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) scrollHeader(dyUnconsumed); // the list is at its top
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { // a drag that starts on the header
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            onHead = getChildCount() > 0 && ev.getY() + getScrollY() < getChildAt(0).getBottom();
        }
        return onHead && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getY() - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) return true;
        int dy = (int) (lastY - ev.getY());
        lastY = ev.getY();
        View list = helper.getScrollableView();
        if (list != null && dy < 0 && list.canScrollVertically(-1)) scrollList(list, dy);
        else if ((dy -= scrollHeader(dy)) > 0 && list != null) scrollList(list, dy);
        return true;
    }

    private static void scrollList(View list, int dy) {
        if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(dy);
        else list.scrollBy(0, dy);
    }
}
