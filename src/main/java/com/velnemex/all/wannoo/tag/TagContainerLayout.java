/*
 * Lays out TagView children in wrapping rows and reports taps and long presses on them to one
 * OnTagClickListener as (index, text). Tags are added by text through addTag and removed by index,
 * and getTags reads the texts back in child order. onMeasure works out the wrapped size using the
 * inherited space gap.
 */
package com.velnemex.all.wannoo.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velnemex.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签容器：TagView 从左到右排列、自动换行（摆放同 FlowLayout），点击/长按回调 (位置, 文字)
 */
public class TagContainerLayout extends FlowLayout {

    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTag(String text) {
        final TagView tagView = new TagView(getContext(), text);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onTagClick(indexOfChild(tagView), tagView.getText().toString());
            }
        });
        tagView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onTagLongClick(indexOfChild(tagView), tagView.getText().toString());
                return true;
            }
        });
        addView(tagView);
    }

    public void removeTag(int position) {
        if (position >= 0 && position < getChildCount())
            removeViewAt(position);
    }

    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is cast to TagView, so only views added through addTag may be in this
            // layout.
            tags.add(((TagView) getChildAt(i)).getText().toString());
        }
        return tags;
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    // 标签按可用宽度 AT_MOST、高度不限测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // A tag wraps only when its row already holds a tag, so a tag wider than maxWidth
            // still gets a row of its own. With maxWidth 300, space 10 and three tags 120 wide, x
            // goes 130, then 260, and the third tag wraps to a new row, leaving width 250 and two
            // rows.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight + space;
                x = 0;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + space;
            width = Math.max(width, x - space);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }
}
