// Stand-in for the ScrollableLayout library (not served): a LinearLayout (vertical unless the XML says
// otherwise) for a header above a scrolling list; its helper holds the list that is current.
package com.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper helper = new ScrollableHelper();

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null)
            setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }
}
