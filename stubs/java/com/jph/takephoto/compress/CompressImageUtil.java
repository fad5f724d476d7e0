// Stand-in for the TakePhoto library's compressor (not served): decodes the image with BitmapFactory,
// scaled down so its longer side is at most 1280 px, and writes it as JPEG at falling quality until it
// fits the configured size (null config: 100 KB) into the app's cache; a file already small enough is
// used as it is. Reports the new path or the failure.
package com.jph.takephoto.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImageUtil {
    private static final int MAX_PIXEL = 1280;
    private final Context context;
    private final CompressConfig config;

    public interface CompressListener {
        void onCompressSuccess(String imgPath);

        void onCompressFailed(String imgPath, String msg);
    }

    public CompressImageUtil(Context context, CompressConfig config) {
        this.context = context;
        this.config = config != null ? config : new CompressConfig();
    }

    public void compress(String imagePath, CompressListener listener) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (imagePath != null && new File(imagePath).isFile()) BitmapFactory.decodeFile(imagePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            listener.onCompressFailed(imagePath, "不是可读的图片");
            return;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_PIXEL) sample *= 2;
        if (sample == 1 && new File(imagePath).length() <= config.getMaxSize()) {
            listener.onCompressSuccess(imagePath);
            return;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            listener.onCompressFailed(imagePath, "图片解码失败");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > config.getMaxSize() && quality > 10) {
            bytes.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File out = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bytes.writeTo(fos);
        } catch (IOException e) {
            listener.onCompressFailed(imagePath, "压缩图片保存失败");
            return;
        }
        listener.onCompressSuccess(out.getPath());
    }
}
