/*
 * Subclass of com.tencent.smtt.sdk.WebView that adds no behaviour of its own. Each of its five
 * constructors passes its arguments unchanged to the matching superclass constructor, so the view
 * can be built in code or inflated from a layout with attributes, a style, a private-browsing flag
 * or an extra options map.
 */
package com.velnemex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 * WebView X5
 */

public class WebViewX5 extends WebView {

    public WebViewX5(Context context) {
        super(context);
    }

    public WebViewX5(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WebViewX5(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public WebViewX5(Context context, AttributeSet attributeSet, int defStyleAttr, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, privateBrowsing);
    }

    public WebViewX5(Context context, AttributeSet attributeSet, int defStyle, Map<String, Object> stringObjectMap, boolean privateBrowsing) {
        super(context, attributeSet, defStyle, stringObjectMap, privateBrowsing);
    }

}
