/*
 * A ScrollView that forwards each scroll-position change to one optional listener, passing itself
 * with the new and previous offsets.
 */
package com.velnemex.coupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** 把滚动位置交给 ScrollViewListener 的 ScrollView（详情页标题栏渐变用） */
public class ObservableScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and passing null stops the
     * forwarding.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass handles the change first, so the view's own scroll work is done before
        // the listener sees the offsets.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
