// Stand-in for the com.wsm.view QR helper (library not served): encodes text as a QR code with zxing's
// QRCodeWriter and draws it black on white into a Bitmap of the given size; the NoPading variant leaves
// out the quiet zone and crops the bitmap to the code itself.
package com.wsm.view;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public final class EncodingHandler {

    public static Bitmap createQRCode(String str, int size) throws WriterException {
        return toBitmap(encode(str, size, 4), false);
    }

    public static Bitmap createQRCodeNoPading(String str, int size) throws WriterException {
        return toBitmap(encode(str, size, 0), true);
    }

    private static BitMatrix encode(String str, int size, int margin) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, margin);
        return new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, size, size, hints);
    }

    private static Bitmap toBitmap(BitMatrix m, boolean crop) {
        int[] r = crop ? m.getEnclosingRectangle() : new int[]{0, 0, m.getWidth(), m.getHeight()};
        int w = r[2], h = r[3];
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                pixels[y * w + x] = m.get(r[0] + x, r[1] + y) ? 0xFF000000 : 0xFFFFFFFF;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
