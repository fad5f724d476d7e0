/*
 * Gives every item a right and bottom gap the size of the drawable and paints the drawable into
 * those gaps before the children are drawn on top.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：每个格子的右边和下边画一条给定的drawable。
 */
public class RecyclerDividerGrid extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int w, h; // 线宽（drawable 无固有尺寸时取 1px）

    public RecyclerDividerGrid(Context context, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // Drawables with no fixed size, such as a plain color, report -1, so the max keeps each
        // line at least 1 px.
        w = Math.max(1, mDivider.getIntrinsicWidth());
        h = Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The same offset applies to every item, including those in the last row and column.
        outRect.set(0, 0, w, h);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Bounds grow by the item margins so the lines sit outside them; the bottom line runs
            // w px past the right edge to fill the corner under the right line.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // 下边
            mDivider.setBounds(left, bottom, right + w, bottom + h);
            mDivider.draw(c);
            // 右边
            mDivider.setBounds(right, top, right + w, bottom);
            mDivider.draw(c);
        }
    }
}
