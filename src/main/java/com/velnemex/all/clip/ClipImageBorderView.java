/*
 * Draws the crop overlay: a translucent dark fill over the four bands around a centered square,
 * and a white outline on the square itself. The square's side is the view width minus twice the
 * horizontal padding, the same formula ClipZoomImageView uses. Both views therefore need the same
 * padding for the outline to match the area that gets clipped.
 */
package com.velnemex.all.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 裁剪框：正方形框（左右边距为 mHorizontalPadding）外为半透明遮罩，框为白色边线
 */
public class ClipImageBorderView extends View {

    private int mHorizontalPadding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int borderWidth;

    public ClipImageBorderView(Context context) {
        super(context);
        // The border is one density unit rounded to whole pixels, e.g. density 2.75 gives 3 px.
        borderWidth = (int) (context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth(), height = getHeight();
        int frame = width - 2 * mHorizontalPadding;
        int top = (height - frame) / 2;

        paint.setColor(0xAA000000);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top + frame, width, height, paint);
        canvas.drawRect(0, top, mHorizontalPadding, top + frame, paint);
        canvas.drawRect(width - mHorizontalPadding, top, width, top + frame, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        canvas.drawRect(mHorizontalPadding, top, width - mHorizontalPadding, top + frame, paint);
    }
}
