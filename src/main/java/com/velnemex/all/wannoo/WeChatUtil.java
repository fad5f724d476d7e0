/*
 * Turns a bitmap into PNG bytes, for example for a share thumbnail.
 */
package com.velnemex.all.wannoo;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具
 */
public final class WeChatUtil {

    private WeChatUtil() {
    }

    // 缩略图转字节数组（PNG），needRecycle 时回收 bmp
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling comes after compression has copied the pixels, so the caller must not use
            // bmp afterwards.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
