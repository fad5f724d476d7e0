// Stand-in for the SwipeMenuListView library (com.wsm copy, not served): one menu button (background
// colour resource, width in px, title, title size in sp, title colour).
package com.wsm.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {
    int background, width, titleSize = 14, titleColor = 0xFFFFFFFF;
    String title;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(int colorRes) {
        background = colorRes;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int sp) {
        titleSize = sp;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }
}
