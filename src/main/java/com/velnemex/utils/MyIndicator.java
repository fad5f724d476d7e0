/*
 * Draws a row of dot images, one per banner page, and marks one as current. setSum rebuilds the
 * dots when the count changes, and setIndex swaps drawables so that only the child at the given
 * index shows the current-dot image.
 */
package com.velnemex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnemex.rrgl.R;

/**
 * 指示器
 */

public class MyIndicator extends LinearLayout {

    private Context context;
    private int sum;//总数

    public MyIndicator(Context context) {
        super(context);
        this.context = context;
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    public MyIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 设置指示个数
     */
    public void setSum(int sum) {

        // An unchanged count keeps the existing dots and the current mark, while zero or a
        // negative count just clears them.
        if (this.sum != sum) {

            this.sum = sum;

            this.removeAllViews();//移除原有控件

            if (sum >= 1) {
                for (int i = 0; i < sum; i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setPadding(3, 3, 3, 3);
                    this.addView(imageView);
                }

                // A single dot is given no image, matching the banner's -1 report when there is
                // one image.
                if (sum > 1) setIndex(0);
            }
        }
    }

    public int getSum() {
        return this.sum;
    }

    private void setImage(View v, boolean b) {
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(b ? R.drawable.page_control_n : R.drawable.page_control_h);
        }
    }

    /**
     * 在第index个显示指示
     */
    public void setIndex(int index) {

        // -1 leaves the dots as they are. An index outside 0..sum-1 gives every dot the
        // page_control_h image; for example, sum 3 and index 1 marks only the middle dot.
        if (index != -1) {
            int childCount = this.getChildCount();

            for (int i = 0; i < childCount; i++) {
                setImage(this.getChildAt(i), i == index);
            }
        }
    }
}
