/*
 * Stacks a zoomable image view under a crop-border overlay, both filling the layout, and gives
 * them the same horizontal padding so the border frame and the image's clip area line up. Images
 * come in through one of two setBitmap overloads. One decodes synchronously with a downscale
 * factor; the other loads on a background thread through Picasso and posts the bitmap to the UI
 * thread. clip delegates cropping to the zoom view.
 */
package com.velnemex.all.clip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.velnemex.all.wannoo.FileSizeUtil;
import com.velnemex.utils.ToolsSize;

import java.io.File;
import java.io.IOException;

public class ClipImageLayout extends RelativeLayout {

    /**
     * 水平边距，单位为dp
     */
    private int mHorizontalPadding = 18;
    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mBorderView;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mZoomImageView = new ClipZoomImageView(context);
        mBorderView = new ClipImageBorderView(context);

        // The border view is added second, so it draws above the image.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        this.addView(mZoomImageView, lp);
        this.addView(mBorderView, lp);
        // 计算padding的px
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
                        .getDisplayMetrics());
        // Both children get the same pixel value; at a density of 2, 18 dp becomes 36 px.
        mZoomImageView.setHorizontalPadding(padding);
        mBorderView.setHorizontalPadding(padding);
    }

    /**
     * 裁切图片
     */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }

    public void setBitmap(String bitmapPath) {
        File file = new File(bitmapPath);
        BitmapFactory.Options options = FileSizeUtil
                .getBitmapOptions(file.getPath());
        int screenMax = Math.max(
                ToolsSize.getScreenWidth(), ToolsSize.getScreenHeight());
        int imgMax = Math.max(options.outWidth, options.outHeight);
        int inSimpleSize = 1;
        // Downscales only when the image's longer side reaches the screen's longer side. The
        // factor is the integer ratio: a 4000x3000 image on a 1920x1080 screen gives 4000/1920 = 2
        // and a 2000x1500 target.
        if (screenMax <= imgMax) {
            inSimpleSize = Math.max(screenMax, imgMax)
                    / Math.min(screenMax, imgMax);
        }
        // 压缩图片（避免原始图片过大导致OOM）
        Bitmap filitered = FileSizeUtil.compressBitmap(bitmapPath,
                options.outWidth / inSimpleSize,
                options.outHeight / inSimpleSize);

        Log.e("裁剪setBitmap__", options.outWidth + "___" + options.outHeight
                + "___" + options.outWidth / inSimpleSize + "___" + options.outHeight / inSimpleSize);

        mZoomImageView.setImageBitmap(filitered);
    }

    public void setBitmap(Context context, final String bitmapPath) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Picasso's get blocks, which is why this runs on a new thread. The context
                    // must be an Activity for the cast below that posts the bitmap to the UI
                    // thread.
                    final Bitmap bitmap = Picasso.with(context).load(new File(bitmapPath)).get();

                    Log.e("Bitmap成功", "成功" + bitmap.getHeight() + "___" + bitmap.getWidth());

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mZoomImageView.setImageBitmap(bitmap);
                            Log.e("设置Bitmap成功", "设置" + bitmap.getHeight() + "___" + bitmap.getWidth());
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("Bitmap失败", "失败", e);
                }
            }
        }).start();
    }
}
