/*
 * Encodes text as a square QR code with the highest error correction level and shows it as a
 * bitmap in an ImageView.
 */
package com.velnemex.tools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.velnemex.utils.ToolsSize;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码
 */
public class ToolsQrcode {

    /**
     * 按控件大小生成高容错（H）二维码并显示
     */
    public static void viewSetQRCodeMoreCorrection(final ImageView imageView, final String content) {
        // 等控件测量完成后再按其大小生成
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // Takes the smaller side so the square fits. Before layout both sides can be 0,
                // and then it falls back to 150dp converted to px.
                int size = Math.min(imageView.getWidth(), imageView.getHeight());
                if (size <= 0) size = ToolsSize.getSize(150);
                try {
                    Map<EncodeHintType, Object> hints = new HashMap<>();
                    hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                    hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                    // The margin is counted in modules, so the quiet zone around the code is one
                    // module wide.
                    hints.put(EncodeHintType.MARGIN, 1);
                    BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
                    // Pixels are filled using the size of the returned matrix, not the requested
                    // size.
                    int width = matrix.getWidth(), height = matrix.getHeight();
                    int[] pixels = new int[width * height];
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            // Pixels are stored row by row. With width 300, the point x 5, y 2
                            // goes to index 2*300+5 = 605.
                            pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                        }
                    }
                    imageView.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
                } catch (Exception e) {
                    // Encoding failures, such as content too long for level H, are only logged,
                    // and the ImageView keeps whatever image it had before.
                    L.e("二维码生成失败__" + e);
                }
            }
        });
    }
}
