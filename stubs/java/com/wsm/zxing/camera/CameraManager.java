// Stand-in for the com.wsm.zxing camera manager (scanner library not served): opens the device's back
// camera into the preview surface; where no camera can be opened openDriver throws IOException.
package com.wsm.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    private static CameraManager instance;
    private Camera camera;

    public static void init(Context context) {
        if (instance == null) instance = new CameraManager();
    }

    public static CameraManager get() {
        return instance;
    }

    public Camera getCamera() {
        return camera;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) return;
        Camera c;
        try {
            c = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("camera cannot be opened", e);
        }
        if (c == null) throw new IOException("no back camera");
        try {
            c.setPreviewDisplay(holder);
            c.setDisplayOrientation(90);
            c.startPreview();
        } catch (IOException | RuntimeException e) {
            c.release();
            throw e;
        }
        camera = c;
    }

    public void closeDriver() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
