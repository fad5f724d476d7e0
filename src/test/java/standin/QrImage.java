/*
 * Reads the QR code that an ImageView shows by decoding its bitmap with ZXing and returning the
 * text.
 */
package standin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

/** Reads the QR code a screen shows in an image view, as a payer's phone would. */
public final class QrImage {
    private QrImage() {
    }

    public static String read(ImageView view) throws Exception {
        // The view must hold a BitmapDrawable or the cast throws; its pixels are copied row by row
        // into one ARGB array for the luminance source.
        Bitmap code = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[code.getWidth() * code.getHeight()];
        code.getPixels(px, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // PURE_BARCODE tells the reader the image holds just the code with nothing around it;
        // decode throws NotFoundException when no code is found.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
