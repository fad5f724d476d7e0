/*
 * Horizontal sort bar that holds one SortOptionsView per SortOptionsInfo, each given an equal
 * share of the width. Taps are handled in onTouchEvent: when a press and release stay close
 * together, the bar records each child's bounds, checks the child under the release point and
 * unchecks all others. Each check result other than -1 is passed with the child's position to the
 * OnSortListener.
 */
package com.velnemex.mall.view.sort;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 筛选条布局，动态添加SortOptionsView
 */

public class SortView extends LinearLayout {

    private final Context context;
    /**
     * Child bounds, cleared and rebuilt on each qualifying tap so they match the current layout.
     */
    private ArrayList<Rect> rects = new ArrayList<>();
    private OnSortListener onSortListener;

    public interface OnSortListener {
        /**
         * 选中或再次选中监听事件
         *
         * @param position 位置
         * @param mode     模式，升序1，降序0，无排序箭头2
         */
        void onSort(int position, int mode);
    }

    public SortView(Context context) {
        this(context, null);
    }

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Being clickable makes super.onTouchEvent accept ACTION_DOWN, so this view keeps getting
        // the ACTION_UP it needs to detect taps.
        setClickable(true);
    }

    public void setItemView(ArrayList<SortOptionsInfo> arrayList) {
        // Replaces all cells, then preselects the first one.
        removeAllViews();
        for (SortOptionsInfo info : arrayList) {
            addItemView(info);
        }
        // Preselection calls setCheck directly, so the listener is not told; with an empty list
        // getChildAt(0) is null and the exception is caught and logged.
        try {
            ((SortOptionsView) getChildAt(0)).setCheck(true);
        } catch (Exception e) {
            Log.e("setSelected(true)", "设置第一个选中出错__" + e);
        }
    }

    public void addItemView(SortOptionsInfo info) {
        SortOptionsView itemView = new SortOptionsView(context, info);
        // Index -1 appends at the end; both overloads go through the overridden addView below.
        addView(itemView, -1);
    }

    public void addItemView(SortOptionsInfo info, int position) {
        SortOptionsView itemView = new SortOptionsView(context, info);
        addView(itemView, position);
    }

    @Override
    public void addView(View child, int index) {
        // Width 0 with weight 1 gives every child an equal share of the bar; any params the caller
        // had are replaced.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        super.addView(child, index, params);
    }

    private int eventX = 0, eventY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            eventX = (int) event.getX();
            eventY = (int) event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Movement under 50 px on both axes counts as a tap, e.g. down at (100,20) and up at
            // (140,30); a larger drag selects nothing.
            if (Math.abs(x - eventX) < 50 && Math.abs(y - eventY) < 50) {
                rects.clear();
                for (int i = 0; i < getChildCount(); i++) {
                    View view = getChildAt(i);
                    if (rects.size() < getChildCount()) {
                        rects.add(new Rect(view.getLeft(), view.getTop()
                                , view.getRight(), view.getBottom()));
                    }
                }
                int mode;
                SortOptionsView itemView;
                for (int i = 0; i < getChildCount(); i++) {
                    // Casts every child to SortOptionsView, so only those should be added to this
                    // bar.
                    itemView = (SortOptionsView) getChildAt(i);
                    if (rects.get(i).contains(x, y)) {
                        mode = itemView.setCheck(true);
                        // -1 covers re-tapping a selected mode-2 cell, so repeat taps only fire
                        // for cells with arrows.
                        if (onSortListener != null && mode != -1) {
                            onSortListener.onSort(i, mode);
                        }
                    } else {
                        itemView.setCheck(false);
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnSortListener(OnSortListener listener) {
        onSortListener = listener;
    }
}
