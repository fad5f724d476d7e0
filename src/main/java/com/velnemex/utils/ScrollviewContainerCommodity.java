/*
 * Commodity page subclass of ScrollViewContainer. It only forwards its constructor and declares
 * its own CurrentListener interface with a page index callback.
 */
package com.velnemex.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.velnemex.view.ScrollViewContainer;

/**
 * 商品页上下两页容器（即 view.ScrollViewContainer）；CurrentListener 为商品页的当前页回调
 */
public class ScrollviewContainerCommodity extends ScrollViewContainer {

    public interface CurrentListener {
        void currentIndex(int index);
    }

    public ScrollviewContainerCommodity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
