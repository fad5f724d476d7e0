// Stand-in for the com.wsm.zxing luminance source (scanner library not served): the luminance of a
// Bitmap's pixels, computed by zxing's own RGBLuminanceSource, for decoding codes from pictures.
package com.wsm.zxing.view;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class RGBLuminanceSource extends LuminanceSource {
    private final LuminanceSource source;

    public RGBLuminanceSource(Bitmap bitmap) {
        this(bitmap.getWidth(), bitmap.getHeight(), pixels(bitmap));
    }

    private RGBLuminanceSource(int width, int height, int[] pixels) {
        super(width, height);
        source = new com.google.zxing.RGBLuminanceSource(width, height, pixels);
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }
}
