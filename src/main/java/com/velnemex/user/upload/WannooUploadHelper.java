/*
 * Static entry points that launch WannooUploadActivity for a result under SkipRequest.UPLOAD and
 * read back what it returns. The mode is passed as an enum ordinal and isClip as a boolean, and
 * the activity decodes both in onCreate. The Activity-based launchers also play the in_from_bottom
 * animation, which pairs with the activity's slide-out in finish. A Base64 encoder used by the
 * activity's stream upload completes the set.
 */
package com.velnemex.user.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.velnemex.base.R;
import com.velnemex.tools.SkipRequest;
import com.velnemex.tools.SkipResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 上传组件辅助工具
 */

public class WannooUploadHelper {

    public static void toUpload(Activity activity) {
        toUpload(activity, WannooUploadMode.DEF);
    }

    public static void toUpload(Activity activity, boolean isClip) {
        // A null mode is replaced by DEF in the full overload below.
        toUpload(activity, null, isClip);
    }

    public static void toUpload(Activity activity, WannooUploadMode uploadMode) {
        toUpload(activity, uploadMode, false);
    }

    public static void toUpload(Activity activity, WannooUploadMode uploadMode, boolean isClip) {
        Intent intent = new Intent(activity, WannooUploadActivity.class);
        // Sent as an ordinal because the activity rebuilds the mode with
        // WannooUploadMode.values()[...], so the enum order is part of this contract.
        intent.putExtra("uploadMode", uploadMode == null ? WannooUploadMode.DEF.ordinal() : uploadMode.ordinal());
        intent.putExtra("isClip", isClip);
        activity.startActivityForResult(intent, SkipRequest.UPLOAD);
        activity.overridePendingTransition(R.anim.in_from_bottom, 0);
    }

    // 直接根据图片地址上传图片
    public static void toUploadByImagePath(Activity activity, String imagePath) {
        Intent intent = new Intent(activity, WannooUploadActivity.class);
        // UPLOAD mode makes the activity upload imagePath at once without showing the menu. An
        // empty path uploads nothing.
        intent.putExtra("uploadMode", WannooUploadMode.UPLOAD.ordinal());
        intent.putExtra("uploadPath", imagePath);
        activity.startActivityForResult(intent, SkipRequest.UPLOAD);
        activity.overridePendingTransition(R.anim.in_from_bottom, 0);
    }

    public static void toUpload(Fragment fragment) {
        Context context = fragment.getContext();
        // No extras are set, so the activity reads ordinal 0 as its mode and false for isClip. No
        // entry animation is played.
        Intent intent = new Intent(context, WannooUploadActivity.class);
        fragment.startActivityForResult(intent, SkipRequest.UPLOAD);
    }

    public static InfoUpload getUploadData(int requestCode, int resultCode, Intent data) {
        // Returns the InfoUpload only when the request code matches, the result is a success and
        // data is non-null. Every other case gives null.
        if (isUploadBack(requestCode)) {
            if (SkipResult.isSuccess(resultCode)) {
                if (data != null)
                    return data.getParcelableExtra("wannooData");
            }
        }
        return null;
    }

    public static boolean isUploadBack(int requestCode) {
        return requestCode == SkipRequest.UPLOAD;
    }

    public static Uri getWebUploadData(int requestCode, int resultCode, Intent data) {
        // Makes the same checks as getUploadData but reads the extra as the Uri that WEB mode
        // returns.
        if (SkipRequest.UPLOAD == requestCode) {
            if (SkipResult.isSuccess(resultCode)) {
                if (data != null)
                    return data.getParcelableExtra("wannooData");
            }
        }
        return null;
    }

    /**
     * 将图片文件转换为Base64 data URI字符串
     */
    public static String getImageBase64(final String path) {
        String string = null;
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                String extension = "jpeg";
                try {
                    // Takes the piece after the first dot, so photo.png gives png and a.b.jpg
                    // gives b. A name without a dot throws, the exception is ignored, and jpeg is
                    // kept.
                    extension = file.getName().split("\\.")[1];
                } catch (Exception e) {
                }
                FileInputStream in = new FileInputStream(file);
                // The whole file is read into one array sized by file.length(), then encoded and
                // prefixed, for example data:image/png;base64,... An IOException or an empty path
                // leaves the result null.
                byte[] bytes = new byte[(int) file.length()];
                in.read(bytes);
                in.close();
                string = Base64.encodeToString(bytes, Base64.DEFAULT);
                string = "data:image/" + extension + ";base64," + string;
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("wannoo", "UploadActivity图片转码失败", e);
            }
        }
        return string;
    }
}
