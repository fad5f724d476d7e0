/*
 * Turns an image file into a compact Base64 JPEG using two decodes. The first decode reads only
 * the bounds. The second decodes pixels downsampled by a power-of-two factor. The result is then
 * JPEG-compressed at quality 80 and Base64-encoded. Any exception or unreadable file yields "".
 */
package com.tordalor.liveness.sample.wannoo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩为 Base64 (上传比对用)
 */
public final class FileSizeUtil {

    private static final int MAX_SIDE = 1280;// 长边最大像素

    /**
     * @return 图片按长边不超过 1280 采样, JPEG 80 压缩后的 Base64; 读取失败返回 ""
     */
    public static String getBase64Info(Context context, String imagePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            int sample = 1;
            // Doubles the factor until the long side fits. For 4000x3000: 4000/1 and 4000/2 = 2000
            // both exceed 1280, 4000/4 = 1000 does not, so sample is 4. If the bounds are unknown
            // (-1), the loop stops at 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            // decodeFile returns null for a missing or undecodable file instead of throwing.
            if (bitmap == null) return "";
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            // Pixel memory is released right after compressing, because the JPEG bytes are already
            // in out.
            bitmap.recycle();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
