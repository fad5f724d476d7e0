/*
 * Draws a horizontal row of outlined circles with one filled circle that slides along them to show
 * paging progress. init stores the dot count, works out the starting x so the row is centred on
 * the screen width, and builds both paints. update turns a page index and fraction into a pixel
 * offset and asks for a redraw. onDraw paints the outlines, then the filled dot at CENTER_X plus
 * that offset.
 */
package com.velnemex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velnemex.utils.ToolsSize;

public class GudieIndicator extends View {

    private Paint mPaint;
    private Paint mPaint2;
    private int count;
    private int offSet;

    private static final int CENTER_Y=20;
    private int CENTER_X;
    private static final float radius=8;
    private final static float DISTANCE=radius*4;

    @Override
    protected void onDraw(Canvas canvas) {
        // With fewer than two dots nothing is drawn; the attrs constructor never calls init, so
        // count stays 0 there.
        if (count<2)return;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(CENTER_X + DISTANCE* i,CENTER_Y, radius, mPaint);
        }
        canvas.drawCircle(CENTER_X+offSet,CENTER_Y, radius, mPaint2);
    }

    public void update(int position, float positionOffset){
        if (count<2)return;
        // The offset is measured from the first dot: position 1 and fraction 0.5 give 32 + 16 = 48
        // px.
        this.offSet = (int)(DISTANCE* position + DISTANCE*positionOffset);
        invalidate();
    }

    public GudieIndicator(Context context,int count) {
        super(context);
        init(count);
    }

    public GudieIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int count){
        this.count = count;
        // The half-span of the row is DISTANCE*(count-1)/2 = (count*2-2)*radius. For 3 dots that
        // is 32 px, so the first centre sits 32 px left of the screen middle.
        CENTER_X= (int) (ToolsSize.getScreenWidth()/2-(count*2-2)*radius);
        mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint2=new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint2.setColor(Color.WHITE);
    }
}
