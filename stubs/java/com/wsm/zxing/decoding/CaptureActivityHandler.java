// Stand-in for the com.wsm.zxing decoding handler (scanner library not served): takes one preview
// frame at a time from the open camera, decodes it with zxing on a worker thread and, once a code is
// found, hands it to ScanActivity.handleDecode; otherwise asks for the next frame.
package com.wsm.zxing.decoding;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velnemex.user.ScanActivity;
import com.wsm.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {
    private final ScanActivity activity;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final HandlerThread thread = new HandlerThread("decode");
    private final Handler decoder;
    private boolean running = true;

    public CaptureActivityHandler(ScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        if (decodeFormats != null && !decodeFormats.isEmpty()) hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        thread.start();
        decoder = new Handler(thread.getLooper());
        activity.drawViewfinder();
        requestFrame();
    }

    private void requestFrame() {
        Camera camera = CameraManager.get().getCamera();
        if (!running || camera == null) return;
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                final Camera.Size size = camera.getParameters().getPreviewSize();
                decoder.post(new Runnable() {
                    @Override
                    public void run() {
                        decode(data, size.width, size.height);
                    }
                });
            }
        });
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))), hints);
        } catch (ReaderException e) {
            // no code in this frame
        }
        obtainMessage(result == null ? 0 : 1, result).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) return;
        if (msg.what == 1) {
            running = false;
            // handleDecode always gets null as the barcode bitmap here, and the whole preview
            // frame is decoded, while the zxing sample handler passes the captured bitmap and
            // decodes only the framing rectangle.
            activity.handleDecode((Result) msg.obj, null);
        } else {
            requestFrame();
        }
    }

    public void quitSynchronously() {
        running = false;
        thread.quit();
        try {
            thread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeCallbacksAndMessages(null);
    }
}
