/*
 * Lays out children from left to right with a fixed gap between them. A child moves to a new line
 * when it would pass the right padding edge; setFlow(false) keeps every child on one line.
 * onMeasure and onLayout apply the same wrap rule, so the measured size matches the positions
 * children get. Children marked GONE are skipped in both methods.
 */
package com.velnemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局: 子 View 从左到右排列, 一行放不下时换行 (setFlow(false) 时只排一行)
 */
public class FlowLayout extends ViewGroup {

    // 子 View 间距
    protected int space;
    private boolean isFlow = true;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default gap is 8dp converted to px. Subclasses can overwrite the protected field.
        space = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * @param flow true 换行, false 单行
     */
    public void setFlow(boolean flow) {
        isFlow = flow;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // When the width is UNSPECIFIED the limit is effectively unbounded, so nothing wraps.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // x already includes the gap after the previous child. For example, with a width of
            // 300, a gap of 8 and children 100 wide: after two children x is 216, and 216+100
            // exceeds 300, so the third child starts a new line. A child that is first on its line
            // never wraps.
            if (isFlow && x > 0 && x + w > maxWidth) {
                height += lineHeight + space;
                x = 0;
                lineHeight = 0;
            }
            x += w + space;
            // Leaves out the trailing gap, so two children 100 wide give a width of 208.
            width = Math.max(width, x - space);
            lineHeight = Math.max(lineHeight, h);
        }
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The same test as in onMeasure, measured from the left padding, so children land
            // where measurement predicted.
            if (isFlow && x > getPaddingLeft() && x + w > maxRight) {
                y += lineHeight + space;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + space;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
