/*
 * Shows an image through a matrix that pinch, drag and double-tap gestures change, and crops the
 * centered square on request. initMatrix sets the cover-fit scale minScale and centers the image.
 * Each pinch, zoom-in tap or drag is followed by checkBorder, which shifts the image back so no
 * edge enters the square. clip renders the view and cuts out the square, using the same frame
 * formula as the matrix code.
 */
package com.velnemex.all.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、双击放大的图片，图片始终盖满中间的正方形裁剪框（左右边距为 mHorizontalPadding）
 */
public class ClipZoomImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private int mHorizontalPadding;
    private float minScale = 1f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float lastX, lastY;
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getDrawable() == null) return true;
                float scale = getScale();
                // 缩放范围：最小为盖满裁剪框，最大为其 4 倍
                float factor = Math.max(minScale / scale, Math.min(detector.getScaleFactor(), minScale * 4 / scale));
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkBorder();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getDrawable() == null) return true;
                // 双击：放大到 2 倍，已放大则还原
                if (getScale() < minScale * 2) {
                    float factor = minScale * 2 / getScale();
                    matrix.postScale(factor, factor, e.getX(), e.getY());
                    checkBorder();
                } else {
                    initMatrix();
                }
                return true;
            }
        });
    }

    public void setHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Before the first layout the width is 0; onSizeChanged then runs initMatrix, so the
        // matrix is set once both the image and the size exist.
        if (getWidth() > 0) initMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initMatrix();
    }

    // 初始：按比例缩放到刚好盖满裁剪框并居中
    private void initMatrix() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        float frame = getWidth() - 2 * mHorizontalPadding;
        // Taking the larger ratio makes the short side equal the frame. A frame of 1000 and a
        // 2000×1000 image give minScale 1.0; on a 1080×1920 view the translate is then (-460,
        // 460).
        minScale = Math.max(frame / dw, frame / dh);
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate((getWidth() - dw * minScale) / 2, (getHeight() - dh * minScale) / 2);
        setImageMatrix(matrix);
    }

    private float getScale() {
        matrix.getValues(values);
        // Only uniform scales are ever applied, so the X scale entry stands for the whole zoom.
        return values[Matrix.MSCALE_X];
    }

    // 不让图片边缘进入裁剪框
    private void checkBorder() {
        // Callers check getDrawable for null first. The image is never smaller than the frame, so
        // at most one horizontal and one vertical edge can sit inside it, and one shift per axis
        // is enough.
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float frame = getWidth() - 2 * mHorizontalPadding;
        float left = mHorizontalPadding, top = (getHeight() - frame) / 2;
        float dx = 0, dy = 0;
        if (rect.left > left) dx = left - rect.left;
        else if (rect.right < left + frame) dx = left + frame - rect.right;
        if (rect.top > top) dy = top - rect.top;
        else if (rect.bottom < top + frame) dy = top + frame - rect.bottom;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A consumed double tap ends handling here, so it is not also treated as a drag.
        if (gestureDetector.onTouchEvent(event)) return true;
        scaleDetector.onTouchEvent(event);

        // 多指时取各指平均位置拖动
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // When a finger is added or lifted, the average point jumps, e.g. from (100,100) to
        // (200,100). Resetting the last point here stops that jump from turning into a drag.
        if (count != lastPointerCount) {
            lastPointerCount = count;
            lastX = x;
            lastY = y;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    checkBorder();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    /**
     * 裁切：返回裁剪框内的图片
     */
    public Bitmap clip() {
        // The overlay is a separate view, so only the image is drawn here; the square then starts
        // at (padding, (height - frame) / 2).
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        int frame = getWidth() - 2 * mHorizontalPadding;
        return Bitmap.createBitmap(bitmap, mHorizontalPadding, (getHeight() - frame) / 2, frame, frame);
    }
}
