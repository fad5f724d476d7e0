// Stand-in for the TakePhoto library (camera/gallery picker, not served): starts the system camera
// (writing to the given Uri) or the system image picker; the result comes back through
// onActivityResult, a picked content Uri is copied to a cache file, the file is compressed when a
// CompressConfig is set, and the listener gets takeSuccess / takeFail / takeCancel. Where no camera
// or picker app can be started the listener gets takeCancel.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.compress.CompressImageUtil;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int REQ_CAPTURE = 0x7A01, REQ_PICK = 0x7A02;
    private static final String KEY_OUT = "takephoto_out_uri";
    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig config;
    private Uri outUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) outUri = savedInstanceState.getParcelable(KEY_OUT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT, outUri);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.config = config;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        outUri = outPutUri;
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), REQ_CAPTURE);
    }

    @Override
    public void onPickFromDocuments() {
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQ_PICK);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) { // no camera / picker app, or the Uri cannot be handed on
            listener.takeCancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_CAPTURE && requestCode != REQ_PICK) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        final String path = requestCode == REQ_CAPTURE ? (outUri == null ? null : outUri.getPath())
                : copyToFile(data == null ? null : data.getData());
        if (path == null || !new File(path).isFile()) {
            listener.takeFail(new TResult(new TImage(null)), "没有取到图片");
            return;
        }
        if (config == null) {
            listener.takeSuccess(new TResult(new TImage(path)));
            return;
        }
        new CompressImageUtil(activity, config).compress(path, new CompressImageUtil.CompressListener() {
            @Override
            public void onCompressSuccess(String imgPath) {
                listener.takeSuccess(new TResult(new TImage(imgPath)));
            }

            @Override
            public void onCompressFailed(String imgPath, String msg) {
                listener.takeFail(new TResult(new TImage(null)), msg);
            }
        });
    }

    /** A picked image as a local file: file Uris as they are, content Uris copied to the cache. */
    private String copyToFile(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File file = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return file.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
