/*
 * Builds one cell of a sort bar: a centered label and, unless the info's mode is 2, an arrow icon
 * placed to the label's right that stays hidden until the cell is selected. setCheck is the only
 * way selection and arrow direction change, and its return code (-1 unchanged, 1 ascending, 0
 * descending, 2 no arrow) is what the parent bar forwards to its listener.
 */
package com.velnemex.mall.view.sort;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnemex.base.R;

/**
 * 包装筛选布局，根据参数适配不同的样式
 */

public class SortOptionsView extends RelativeLayout {

    private final Context context;
    private final SortOptionsInfo info;
    private ImageView imageView;
    private Drawable drawableDown, drawableUp;

    /**
     * Current direction; it only matters when imageView exists, and it is kept while the cell is
     * deselected so reselecting shows the last direction again.
     */
    private boolean isUp;

    public SortOptionsView(Context context, SortOptionsInfo info) {
        this(context, null, info);
    }

    public SortOptionsView(Context context, AttributeSet attrs, SortOptionsInfo info) {
        super(context, attrs);
        this.context = context;
        this.info = info;
        init(info);
    }

    private void init(SortOptionsInfo info) {
        TextView textView = new TextView(context);
        // The label needs an id so the arrow's RIGHT_OF rule can point at it; each cell is its own
        // RelativeLayout, so the rule resolves within this cell even though every cell uses the
        // same value.
        textView.setId(Integer.MAX_VALUE - 1000);
        textView.setTextSize(16);
        textView.setText(info.getName());
        textView.setPadding(0, 0, 3, 0);
        // A color state list, so the label color follows the selected state that setCheck sets.
        textView.setTextColor(ContextCompat.getColorStateList(context, R.color.black2theme_selected));

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(textView, params);
        int mode = info.getMode();
        // 模式2不显示排序箭头，模式1初始为升序
        if (2 != mode) {
            // Mode 1 starts ascending and any other mode except 2, such as 0, starts descending.
            isUp = 1 == mode;

            Drawable drawable = ContextCompat.getDrawable(context, com.velnemex.rrgl.R.drawable.ic_sort_down);
            // Both arrows are wrapped and tinted with the theme color; these two fields are the
            // drawables setCheck swaps between.
            drawableDown = DrawableCompat.wrap(drawable);
            int color = ContextCompat.getColor(context, R.color.theme);
            DrawableCompat.setTint(drawableDown, color);

            drawable = ContextCompat.getDrawable(context, com.velnemex.rrgl.R.drawable.ic_sort_up);
            drawableUp = DrawableCompat.wrap(drawable);
            color = ContextCompat.getColor(context, R.color.theme);
            DrawableCompat.setTint(drawableUp, color);

            drawable = ContextCompat.getDrawable(context, com.velnemex.rrgl.R.drawable.ic_sort_down);
            DrawableCompat.setTintList(DrawableCompat.wrap(drawable), null);

            drawable = ContextCompat.getDrawable(context, com.velnemex.rrgl.R.drawable.ic_sort_up);
            DrawableCompat.setTintList(DrawableCompat.wrap(drawable), null);

            imageView = new ImageView(context);
            // Hidden at first; setCheck shows it only when the cell becomes selected.
            imageView.setVisibility(GONE);
            params = new LayoutParams((int) getResources().getDimension(R.dimen.d13),
                    (int) getResources().getDimension(R.dimen.d18));
            params.addRule(CENTER_VERTICAL);
            params.addRule(RIGHT_OF, textView.getId());
            addView(imageView, params);
        }
        // Background drawable is applied for every mode, including cells without an arrow.
        setBackgroundResource(R.drawable.tran2tra1_press);
    }

    /**
     * @return -1没发生改变，1升序，0降序，2无排序箭头
     */
    public int setCheck(boolean isCheck) {
        int result;
        // Same state requested again: a selected cell with an arrow flips direction, e.g. isUp
        // true, setCheck(true) sets isUp false, shows the down arrow and returns 0; every other
        // repeat returns -1.
        if (isCheck == isSelected()) {
            if (isSelected() && imageView != null) {
                isUp = !isUp;
                imageView.setImageDrawable(isUp ? drawableUp : drawableDown);
                result = isUp ? 1 : 0;
            } else {
                result = -1;
            }
        } else {
            // A real state change; selecting shows the arrow with the stored direction without
            // flipping it.
            setSelected(isCheck);
            if (isCheck) {
                if (imageView != null) {
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageDrawable(isUp ? drawableUp : drawableDown);
                    result = isUp ? 1 : 0;
                } else {
                    // Mode-2 cells have no arrow, so first selection reports 2.
                    result = 2;
                }
            } else {
                if (imageView != null) {
                    // Deselecting hides the arrow and returns -1 so no sort event is reported.
                    imageView.setVisibility(GONE);
                }
                result = -1;
            }
        }
        return result;
    }
}
