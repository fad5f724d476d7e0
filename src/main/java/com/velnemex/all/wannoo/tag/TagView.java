/*
 * Builds a one-line, pill-shaped label: grey text on a light grey, bordered, rounded background,
 * sized from the screen density.
 */
package com.velnemex.all.wannoo.tag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 单个标签：圆角边框 + 文字，由 TagContainerLayout.addTag 创建
 */
public class TagView extends TextView {

    /**
     * Positions are child indexes in TagContainerLayout at the moment of the click.
     */
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);
    }

    public TagView(Context context, String text) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setText(text);
        setTextSize(13);
        setTextColor(0xFF666666);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF5F5F5);
        // The border is at least 1 px, e.g. density 0.75 still gives 1.
        background.setStroke((int) Math.max(1, density), 0xFFDDDDDD);
        background.setCornerRadius(15 * density);
        setBackground(background);
    }
}
