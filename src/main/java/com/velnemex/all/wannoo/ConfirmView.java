/*
 * Draws a status ring whose look follows a ValueAnimator fraction running from 0 to 1. Progressing
 * spins a 270° arc once per second without end. Success and Fail run once over 800 ms: the first
 * half closes a full circle from the top, and the second half draws the two strokes of a tick or a
 * cross, a quarter each. animatedWithState cancels any running animation and restarts from
 * fraction 0, and detaching the view also cancels it.
 */
package com.velnemex.all.wannoo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 状态动画：进行中为旋转的圆弧；成功为圆弧合成圆圈后画出对勾；失败为圆圈后画出叉
 */
public class ConfirmView extends View {

    public enum State {
        Progressing, Success, Fail
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private State state = State.Progressing;
    private ValueAnimator animator;
    private float fraction;

    public ConfirmView(Context context) {
        this(context, null);
    }

    public ConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFFF7854);
    }

    public void animatedWithState(State state) {
        this.state = state;
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new LinearInterpolator());
        if (state == State.Progressing) {
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            animator.setDuration(800);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        fraction = 0;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        // The stroke is a twentieth of the smaller side, and the arc box is inset by that amount:
        // a 100×60 view gives size 60, stroke 3 and box (23, 3, 77, 57).
        float stroke = size / 20;
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        rect.set(left + stroke, top + stroke, left + size - stroke, top + size - stroke);

        if (state == State.Progressing) {
            canvas.drawArc(rect, fraction * 360, 270, false, paint);
            return;
        }
        // 前半段画圆，后半段画符号
        canvas.drawArc(rect, -90, 360 * Math.min(1, fraction * 2), false, paint);
        // Worked values: fraction 0.75 gives a full circle, mark 0.5, f1 1 and f2 0; fraction 0.9
        // gives mark 0.8, f1 1 and f2 0.6.
        float mark = Math.max(0, fraction * 2 - 1);
        if (mark <= 0) return;
        float f1 = Math.min(1, mark * 2), f2 = Math.max(0, mark * 2 - 1);
        if (state == State.Success) {
            line(canvas, left, top, size, 0.28f, 0.52f, 0.44f, 0.68f, f1);
            line(canvas, left, top, size, 0.44f, 0.68f, 0.74f, 0.36f, f2);
        } else {
            line(canvas, left, top, size, 0.34f, 0.34f, 0.66f, 0.66f, f1);
            line(canvas, left, top, size, 0.66f, 0.34f, 0.34f, 0.66f, f2);
        }
    }

    // 按比例画出线段的前 f 部分（坐标为相对 size 的比例）
    private void line(Canvas canvas, float left, float top, float size,
                      float x0, float y0, float x1, float y1, float f) {
        // With size 60 at (20, 0), the first tick stroke starts at (36.8, 31.2), and at f 0.5 it
        // ends at (41.6, 36).
        if (f <= 0) return;
        float sx = left + x0 * size, sy = top + y0 * size;
        canvas.drawLine(sx, sy, sx + (x1 - x0) * size * f, sy + (y1 - y0) * size * f, paint);
    }
}
