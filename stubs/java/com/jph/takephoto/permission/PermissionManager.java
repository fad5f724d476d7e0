// Stand-in for the TakePhoto library (not served): taking a photo needs the CAMERA permission (asked
// for when missing, answer WAIT); the other calls need none. After the user's answer a granted call
// is run, a denied one ends in takeFail.
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionManager {
    private static final int REQUEST_CODE = 0x7A10;

    public enum TPermissionType {GRANTED, DENIED, WAIT, NOT_NEED}

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        // Here only onPickFromCapture is checked, and only for CAMERA, whereas the TakePhoto
        // library also checks the picking calls and asks for storage permission too.
        if (!"onPickFromCapture".equals(method.getName())) return TPermissionType.NOT_NEED;
        Activity activity = contextWrap.getActivity();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            return TPermissionType.GRANTED;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return TPermissionType.NOT_NEED;
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED) return TPermissionType.DENIED;
        return grantResults.length > 0 ? TPermissionType.GRANTED : TPermissionType.DENIED;
    }

    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.DENIED) {
            listener.takeFail(new TResult(null), "没有相机权限");
        } else if (type == TPermissionType.GRANTED && invokeParam != null) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getTarget(), invokeParam.getArgs());
            } catch (IllegalAccessException | InvocationTargetException e) {
                listener.takeFail(new TResult(null), String.valueOf(e.getCause()));
            }
        }
    }
}
