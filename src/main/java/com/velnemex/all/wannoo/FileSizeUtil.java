/*
 * Reads image bounds without decoding pixels, decodes a downsampled bitmap sized for a target, and
 * passes Base64 encoding on to the liveness module's helper.
 */
package com.velnemex.all.wannoo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velnemex.all.DemoApplication;

/**
 * 图片文件尺寸、压缩
 */
public final class FileSizeUtil {

    private FileSizeUtil() {
    }

    // 只读取图片宽高（outWidth/outHeight）
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    // 按需要的宽高采样读取（避免原图过大导致 OOM）
    public static Bitmap compressBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = getBitmapOptions(path);
        int sample = 1;
        // Doubles the sample while the halved image still meets both targets. A 4000×3000 file
        // with a target of 1000×750 goes 1 → 2 → 4 and stops, decoding about 1000×750.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        // Bounds-only mode has to be turned off, or decodeFile returns no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    // 压缩后的 Base64，失败返回 ""（同活体比对上传用的实现）
    public static String getBase64Info(String path) {
        return com.tordalor.liveness.sample.wannoo.FileSizeUtil.getBase64Info(DemoApplication.getAppContext(), path);
    }
}
