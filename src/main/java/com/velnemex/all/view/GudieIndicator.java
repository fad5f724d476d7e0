/*
 * Custom view that draws a row of hollow dots with one filled dot sliding across them to follow
 * page scrolling. init sets the dot count, centres the row on the screen width and prepares the
 * two paints. update turns a page position and scroll fraction into a pixel offset and redraws.
 * With fewer than two pages nothing is drawn or updated.
 */
package com.velnemex.all.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velnemex.utils.ToolsSize;
import com.velnemex.base.R;

public class GudieIndicator extends View {


    private int CENTER_X;         // 第一个小点圆心的横坐标

    private static final int CENTER_Y = 20;         // 小点圆心到顶部

    private static final float DISTANCE = 32f;    // 圆心距离
    private static final float RADIUS = 8f;       // 半径

    private int count;
    // 画笔
    private Paint mPaint;
    private Paint mPaint2;

    private int offSet;           // 偏移

    @Override
    protected void onDraw(Canvas canvas) {

        if (count < 2)
            return;

        // 画点
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(CENTER_X + i * DISTANCE, CENTER_Y, RADIUS, mPaint);
        }
        // 画当前位置的实心球
        canvas.drawCircle(CENTER_X + offSet, CENTER_Y, RADIUS, mPaint2);
    }

    /**
     * 回调onPageScrolled方法的view.onPageScrolled(position, positionOffset)
     *
     * @param position       当前页数
     * @param positionOffset 滚动偏移
     */
    public void update(int position, float positionOffset) {

        if (count < 2)
            return;

        // The offset grows by DISTANCE per page. Position 1 with fraction 0.5 gives 1 * 32 + 0.5 *
        // 32 = 48 px right of the first dot.
        offSet = (int) (position * DISTANCE + positionOffset * DISTANCE);
        invalidate();
    }


    public GudieIndicator(Context context, int count) {
        super(context);
        init(count);
    }

    /**
     * 初始化
     */
    public void init(int count) {
        this.count = count;

        // Centres the row on the screen. On a 1080 px wide screen with 3 dots, 540 - (32 * 2) / 2
        // = 508 is the first dot's x.
        CENTER_X = (int) ((ToolsSize.getScreenWidth()) / 2 - (DISTANCE * (count - 1)) / 2);


        // 小点
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.white));  // 颜色
        mPaint.setStyle(Paint.Style.STROKE); // 空心
        mPaint.setStrokeWidth(2); // 线宽

        // 当前位置的实心球
        mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint2.setColor(getResources().getColor(R.color.blue_press));  // 颜色
    }

    public GudieIndicator(Context context, AttributeSet attrs) {
        // This constructor skips init, so count stays 0 and onDraw draws nothing until init is
        // called.
        super(context, attrs);
    }
}
