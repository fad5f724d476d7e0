/*
 * Animates displayed text from 0 to a stored target. withNumber and setDuration only store values;
 * start reads them when it is called, so they must be set before start. Each start creates a new
 * animator and does not cancel earlier ones.
 */
package com.velnemex.activity.index.View.Index3View;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 数字滚动显示：start() 在 duration 毫秒内把文字从 0 增加到 withNumber 给的数（两位小数）。
 */
public class RiseNumberTextView extends TextView {

    private float number;
    private long duration = 1000;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void withNumber(float number) {
        this.number = number;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start() {
        // Starts at 0 every time, so a negative target counts downward.
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Locale.US always uses "." as the decimal mark, whatever the device locale. For
                // example, 3.5 shows as "3.50".
                setText(String.format(Locale.US, "%.2f", (Float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
