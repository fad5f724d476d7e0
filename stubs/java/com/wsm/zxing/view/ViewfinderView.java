// Stand-in for the com.wsm.zxing viewfinder (scanner library not served): dims the preview outside a
// centred square and draws the square's frame with corner marks.
package com.wsm.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws only the mask, frame and corners here; the zxing sample viewfinder also animates a laser
 * line and shows possible result points.
 */
public final class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight(), side = Math.min(w, h) * 3 / 5;
        int l = (w - side) / 2, t = (h - side) / 2, r = l + side, b = t + side;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, t, paint);
        canvas.drawRect(0, t, l, b, paint);
        canvas.drawRect(r, t, w, b, paint);
        canvas.drawRect(0, b, w, h, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRect(l, t, r, b, paint);
        int c = side / 10;
        paint.setStrokeWidth(8);
        float[] corners = {l, t, l + c, t, l, t, l, t + c, r, t, r - c, t, r, t, r, t + c,
                l, b, l + c, b, l, b, l, b - c, r, b, r - c, b, r, b, r, b - c};
        canvas.drawLines(corners, paint);
    }
}
