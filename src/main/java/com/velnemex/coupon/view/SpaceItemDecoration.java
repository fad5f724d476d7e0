/*
 * Adds a left inset of space pixels to every list item except the one at adapter position 0.
 */
package com.velnemex.coupon.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** 横向列表条目之间留 space 像素的间距 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Skipping position 0 puts gaps only between items, so n items get n-1 gaps.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.left = space;
        }
    }
}
