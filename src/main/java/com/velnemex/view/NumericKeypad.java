/*
 * Builds a fixed 4×3 keypad in code: four equal-height horizontal rows, each holding three
 * equal-width buttons separated by divider drawables. Rows 0–2 hold digits 1–9, and the last row
 * holds ".", "0" and a delete image. Every button reports its label string to one OnItemClick
 * listener, with "-1" standing for delete. The decimal point's visibility comes from a styleable
 * attribute and can be changed later through setShowPoint.
 */
package com.velnemex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.rrgl.R;

/**
 * 数字键盘，固定4*3包括特殊位置的4个
 */

public class NumericKeypad extends LinearLayout {

    private boolean isShowPoint; //底行小数点
    private OnItemClick onItemClick;

    public NumericKeypad(Context context) {
        this(context, null);
    }

    public NumericKeypad(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumericKeypad(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attribute index 0 of the styleable is read as the show-point flag; it defaults to false
        // when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WannooNumericKeypad);
        isShowPoint = a.getBoolean(0, false);
        a.recycle();

        init(context);
    }

    /**
     * 初始化总体按钮
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context, com.velnemex.base.R.drawable.line_horizontal_dividers);
        setDividerDrawable(drawable);
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        setBackgroundColor(Color.WHITE);

        // Rows are added in order, so the row for i = 3 becomes child 3, which setShowPoint looks
        // up.
        for (int i = 0; i < 4; i++) {
            LinearLayout layout = initLayoutView(context);// 数字键盘每行的父控件

            for (int j = 0; j < 3; j++) {
                final String str = setButtonString(i, j);// 获得该按钮的显示内容

                View view;
                // The "-1" label marks the delete key and gets an image instead of text; listeners
                // receive the same "-1".
                if (TextUtils.equals("-1", str)) {
                    view = initImageView(context);// 删除按钮
                } else {
                    view = initTextView(context, str);// 一般按钮
                }

                // The listener captures its own str, so each button reports its own label, and it
                // reads onItemClick at click time, so a listener set after construction still
                // works.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClick != null) {
                            onItemClick.onClick(v, str);
                        }
                    }
                });

                addButtonView(layout, view);// 添加该按钮
            }

            addLayoutView(layout);// 将每行的总控件添加进去
        }
        // This runs only after all four rows exist, because it reaches into child 3.
        setShowPoint(isShowPoint);
    }

    /**
     * 为每行的父控件初始化
     */
    @NonNull
    private LinearLayout initLayoutView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        Drawable drawable = ContextCompat.getDrawable(context, com.velnemex.base.R.drawable.line_vertical_dividers);
        layout.setDividerDrawable(drawable);
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        return layout;
    }

    /**
     * 每一行设置每个按钮显示的文字
     */
    @NonNull
    private String setButtonString(int i, int j) {
        String str;
        // For rows 0–2 the label is 3*i + j + 1; for example i = 1, j = 2 gives 6. Row 3 has fixed
        // labels.
        if (3 == i) {
            if (j == 0) {
                str = ".";
            } else if (1 == j) {
                str = "0";
            } else {
                str = "-1";
            }
        } else {
            // String.valueOf(3 * i + j + 1) is built only for rows 0–2, where i is 0, 1 or 2,
            // which gives labels 1 to 9.
            str = String.valueOf(3 * i + j + 1);
        }
        return str;
    }

    /**
     * 初始化一般的数字按钮
     */
    @NonNull
    private TextView initTextView(Context context, String str) {
        TextView numberBtn = new TextView(context);
        numberBtn.setGravity(Gravity.CENTER);
        numberBtn.setTextColor(Color.BLACK);
        numberBtn.setText(str);
        numberBtn.setTextSize(18);
        numberBtn.setBackgroundResource(com.velnemex.base.R.drawable.white2dark_press);
        return numberBtn;
    }

    /**
     * 初始化删除按钮
     */
    @NonNull
    private ImageView initImageView(Context context) {
        ImageView deleteBtn = new ImageView(context);
        deleteBtn.setImageResource(R.drawable.ic_gathering_del);
        deleteBtn.setScaleType(ImageView.ScaleType.CENTER);
        deleteBtn.setBackgroundResource(com.velnemex.base.R.drawable.white2dark_press);
        return deleteBtn;
    }

    /**
     * 将一行的布局加入自己的父View，也就是最外面的布局，单位没整个大小的四分之一
     */
    private void addLayoutView(LinearLayout layout) {
        // A height of 0 with weight 1 splits the keypad's height equally among the four rows.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
        this.addView(layout, params);// 将每行的总控件添加进去
    }

    /**
     * 将一行布局中的每一个按钮加入，每个按钮占三分之一
     */
    private void addButtonView(LinearLayout layout, View view) {
        // A width of 0 with weight 1 splits each row's width equally among its three buttons.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        layout.addView(view, params);
    }

    /**
     * 设置是否显示小数点按钮
     */
    public void setShowPoint(boolean ifShow) {
        // The flag is stored even if the lookup below fails.
        this.isShowPoint = ifShow;
        // If row 3 or its first button isn't present yet, the exception is swallowed and only the
        // flag changes.
        try {
            LinearLayout layout = (LinearLayout) getChildAt(3);
            // INVISIBLE rather than GONE keeps the empty slot, so "0" and delete stay in the
            // middle and right columns.
            layout.getChildAt(0).setVisibility(ifShow ? VISIBLE : INVISIBLE);
        } catch (Exception e) {
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * The string is a digit "0"–"9", "." or "-1" for delete.
     */
    public interface OnItemClick {
        void onClick(View v, String string);
    }
}
