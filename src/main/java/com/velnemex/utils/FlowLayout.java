/*
 * Single-choice option group built on TagContainerLayout. Each added child becomes clickable, and
 * a click toggles which child is selected. The listener is told the new index, or -1 when the
 * selection is cleared.
 */
package com.velnemex.utils;

import android.content.Context;
import android.view.View;

import com.velnemex.all.wannoo.tag.TagContainerLayout;

/**
 * 规格选项：子控件从左到右排列、自动换行（同 TagContainerLayout，宽度取父容器给的宽度），单选。
 * 点击未选中的子控件则选中它（其余取消）并回调其位置；点击已选中的则取消选中并回调 -1。
 */
public class FlowLayout extends TagContainerLayout {

    public interface OnCheckListener {
        void OnCheck(FlowLayout layout, int position);
    }

    private OnCheckListener listener;
    /**
     * Index of the selected child, or -1 when nothing is selected.
     */
    private int checked = -1;

    public FlowLayout(Context context) {
        super(context, null);
        // space is a field of the parent class. Here it is set to 10dp converted to px.
        space = ToolsSize.getSize(10);
    }

    public void SetOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    // 选中第 position 个并回调
    public void setCheck(int position) {
        // With -1, or any index that has no child, every child ends up unselected. The listener is
        // still called with that index.
        checked = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (listener != null) listener.OnCheck(this, position);
    }

    @Override
    public void addView(final View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time, so it stays correct after earlier children
                // are inserted or removed.
                int position = indexOfChild(child);
                setCheck(position == checked ? -1 : position);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the height the parent measured, but takes the width from the spec's size in every
        // mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getMeasuredHeight());
    }
}
