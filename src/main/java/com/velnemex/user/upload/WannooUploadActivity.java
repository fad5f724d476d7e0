/*
 * Runs a picker that sits at the bottom of the screen. It gets an image from the camera or the
 * document picker through the TakePhoto library, can send it to WannooUploadClipActivity for
 * cropping, and uploads it. The caller gets back the server's InfoUpload, or in WEB mode just the
 * local image Uri, under the "wannooData" extra. The mode read in onCreate decides whether the
 * menu is shown or an action starts at once. The TakePhoto callbacks, the crop result and the HTTP
 * callbacks each end either in setResult plus finish or in showError, which later falls back to
 * showMenu.
 */
package com.velnemex.user.upload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.PermissionManager.TPermissionType;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.velnemex.all.wannoo.ConfirmView;
import com.velnemex.all.wannoo.ConfirmView.State;
import com.velnemex.http.ToolsHttp;
import com.velnemex.http.ToolsHttpMap;
import com.velnemex.http.callback.HttpCallback;
import com.velnemex.repayment.BaseActivity;
import com.velnemex.rrgl.R;
import com.velnemex.tools.L;
import com.velnemex.tools.SkipResult;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class WannooUploadActivity extends BaseActivity implements InvokeListener, TakePhoto.TakeResultListener, View.OnClickListener {

    /**
     * Kept so the anonymous Runnable in toPhpByBase64 can pass the activity itself as the HTTP
     * context.
     */
    private Activity thisActivity = this;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto is created and handed the saved state before super.onCreate, so its state can
        // be restored when the activity is recreated.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_upload);
        try {
            Window window = getWindow();
            // Full width, content height and bottom gravity make the window sit as a sheet at the
            // bottom of the screen, and touches outside it do not close it.
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            setFinishOnTouchOutside(false);

            Intent intent = getIntent();
            // The mode arrives as an enum ordinal and defaults to ordinal 0 when the extra is
            // absent. An ordinal outside the enum throws, and the catch below turns that into a
            // toast and finish.
            uploadMode = WannooUploadMode.values()[intent.getIntExtra("uploadMode", 0)];
            isClip = intent.getBooleanExtra("isClip", false);
            initView();
        } catch (Exception e) {
            ToolsToast.showToast("抱歉！这个功能出了点问题,用不了。");
            finish();
        }
    }

    private void initView() {
        layoutMenu = findViewById(R.id.wannoo_upload_layout_menu);
        layoutLoading = findViewById(R.id.wannoo_upload_layout_loading);

        TextView btnPreview = (TextView) findViewById(R.id.wannoo_upload_btn_preview);
        View btnCamera = findViewById(R.id.wannoo_upload_btn_camera);
        View btnPhoto = findViewById(R.id.wannoo_upload_btn_photo);
        View btnCancel = findViewById(R.id.wannoo_upload_btn_cancel);
        btnPreview.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        stateImage = (ConfirmView) findViewById(R.id.wannoo_upload_state_image);
        stateText = (TextView) findViewById(R.id.wannoo_upload_state_text);

        // PREVIEW, CAMERA and PHOTO start their action straight away, and ONLY_CAMERA hides the
        // gallery button. UPLOAD sends the path given by WannooUploadHelper.toUploadByImagePath,
        // and an empty path starts nothing. Any other mode leaves the menu as the layout shows it.
        switch (uploadMode) {
            case PREVIEW:
                toPreview();
                break;
            case CAMERA:
                toCamera();
                break;
            case PHOTO:
                toPhoto();
                break;
            case ONLY_CAMERA:
                btnPhoto.setVisibility(View.GONE);
                break;
            case UPLOAD:
                String uploadPath = getIntent().getStringExtra("uploadPath");
                if (!TextUtils.isEmpty(uploadPath)) {
                    showLoading();
                    toPhp(uploadPath);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wannoo_upload_btn_preview) {
            toPreview();
        } else if (id == R.id.wannoo_upload_btn_camera) {
            toCamera();
        } else if (id == R.id.wannoo_upload_btn_photo) {
            toPhoto();
        } else if (id == R.id.wannoo_upload_btn_cancel) {
            toCancel();
        }
    }

    private void toPreview() {

    }

    private void toCamera() {
        showLoading();
        // The capture is written to the new file from getUri, and the outcome arrives later in
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onPickFromCapture(getUri());
    }

    private void toPhoto() {
        showLoading();
        getTakePhoto().onPickFromDocuments();
    }

    private void toCancel() {
        finish();
    }

    /**
     * Names the file by the current time in milliseconds plus .jpg under the app's "upload"
     * external files folder. It creates that folder first if it is missing.
     */
    private Uri getUri() {
        File file = new File(getExternalFilesDir("upload") + "/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    @Override
    public TPermissionType invoke(InvokeParam invokeParam) {
        // Called by the TakePhoto proxy before its picker calls. A WAIT result means a permission
        // request is pending, so the call is stored here and resumed from
        // onRequestPermissionsResult.
        TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) this.invokeParam = invokeParam;
        return type;
    }

    private void toClip(String path) {
        Intent intent = new Intent(context, WannooUploadClipActivity.class);
        intent.putExtra("wannooData", path);
        // 9988 is the request code that onActivityResult checks to pick up the cropped image path.
        startActivityForResult(intent, 9988);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the compressed path is used. An empty one is reported through showError, which then
        // leads to showMenu.
        String path = result.getImage().getCompressPath();
        if (TextUtils.isEmpty(path)) {
            showError("图片路径是空的");
            return;
        }
        // WEB mode skips both cropping and upload and hands the local path back as a Uri, which
        // WannooUploadHelper.getWebUploadData reads.
        if (uploadMode == WannooUploadMode.WEB) {
            Uri uri = Uri.parse(path);
            setResult(SkipResult.SUCCESS, new Intent().putExtra("wannooData", uri));
            finish();
        } else if (isClip)
            toClip(path);
        else
            toPhp(path);
    }

    /**
     * Shared entry for uploads started from initView, takeSuccess and the crop result. It sends
     * the image as a multipart file.
     */
    private void toPhp(String path) {
        toPhpByFile(path);
    }

    private void toPhpByFile(String path) {
        ToolsHttpMap map = new ToolsHttpMap();
        File file = new File(path);
        // The file goes under the form field "uploadfile". On success the parsed InfoUpload is
        // returned as the "wannooData" extra, which WannooUploadHelper.getUploadData reads.
        map.put("uploadfile", file);
        Log.e("wannoo", file.getPath() + "__要上传的大小__" + file.length());
        ToolsHttp.post(context, "https://app.upload.example/index.php/rrg/file/upload", map, new HttpCallback<InfoUpload>() {
            @Override
            public void onSuccess(int code, String msg, InfoUpload data) {
                L.e("图片上传成功");
                Intent intent = new Intent();
                intent.putExtra("wannooData", data);
                setResult(SkipResult.SUCCESS, intent);
                finish();
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                super.onError(code, msg, e);
                showError("图片上传失败！请重试\n" + msg);
            }
        });
    }

    private void toPhpByBase64(String path) {
        final String imagePath = path;
        // Reading and encoding run on a worker thread. showError can be called from here because
        // it posts its work to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imageBase64 = WannooUploadHelper.getImageBase64(imagePath);
                ToolsHttpMap map = new ToolsHttpMap();
                map.put("stream", imageBase64);
                // An empty string means the path was empty or the file could not be read, and in
                // that case no request is sent.
                if (TextUtils.isEmpty(imageBase64)) {
                    showError("图片转码出错啦");
                    return;
                }

                ToolsHttp.post(thisActivity, "https://app.upload.example/index.php/rrg/file/upload", map, new HttpCallback<InfoUpload>() {
                    @Override
                    public void onSuccess(int code, String msg, InfoUpload data) {
                        L.e("图片上传成功");
                        Intent intent = new Intent();
                        intent.putExtra("wannooData", data);
                        setResult(SkipResult.SUCCESS, intent);
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg, Throwable e) {
                        super.onError(code, msg, e);
                        showError("图片上传失败！请重试\n" + msg);
                    }
                });
            }
        }).start();
    }

    private void showLoading() {
        // Posted to the UI thread so it can be called from any thread. It swaps the menu for the
        // progress view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layoutLoading.setVisibility(View.VISIBLE);
                layoutMenu.setVisibility(View.GONE);
                stateText.setTextColor(0xFFFF8162);
                stateText.setText("图片处理中…");
                stateImage.animatedWithState(State.Progressing);
            }
        });
    }

    /**
     * Modes that start an action by themselves have no menu to return to, so the activity closes.
     * For the other modes the loading view is hidden and the menu is shown again for another try.
     */
    private void showMenu() {
        switch (uploadMode) {
            case PREVIEW:
            case CAMERA:
            case PHOTO:
            case UPLOAD:
                finish();
                break;
            default:
                layoutLoading.setVisibility(View.GONE);
                layoutMenu.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first, so camera and gallery returns reach takeSuccess,
        // takeFail or takeCancel. Only the crop request is handled below.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (9988 == requestCode) {
            // A crop that was cancelled, failed, or came back without data goes to showMenu, which
            // either shows the menu or closes depending on the mode.
            if (SkipResult.isSuccess(resultCode) && data != null)
                toPhp(data.getStringExtra("wannooData"));
            else
                showMenu();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        showError("图片出错啦！\n" + msg);
    }

    @Override
    public void takeCancel() {
        showMenu();
    }

    private void showError(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The failure stays on screen for 1500 ms before showMenu runs, so the user can
                // read it before the menu returns or the activity closes.
                stateText.setTextColor(0xFFFF7854);
                stateText.setText(error);
                stateImage.animatedWithState(State.Fail);
                stateImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMenu();
                    }
                }, 1500L);
            }
        });
    }

    /**
     * Set in onCreate from the launching intent, and read by initView, takeSuccess and showMenu.
     */
    private WannooUploadMode uploadMode;
    /**
     * When true and the mode is not WEB, a picked image is cropped in WannooUploadClipActivity
     * before it is uploaded.
     */
    private boolean isClip;

    private View layoutMenu, layoutLoading;
    private TextView stateText;
    private ConfirmView stateImage;
    /**
     * 图片处理开始
     */

    private InvokeParam invokeParam;
    private TakePhoto takePhoto;

    /**
     * Created once, on first use. Binding through TakePhotoInvocationHandler routes TakePhoto
     * calls through invoke() for permission checks. Compression is turned on with a maximum size
     * of 409600.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(409600).create();
            takePhoto.onEnableCompress(compressConfig, false);
        }
        return takePhoto;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto's state is saved along with the activity so that onCreate can hand it back.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the grant result and lets PermissionManager resume or drop the call stored in
        // invoke.
        TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void finish() {
        // Every exit, whether after a result, an error or cancel, slides out to the bottom,
        // matching the in_from_bottom entry that WannooUploadHelper plays.
        super.finish();
        overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
    }

}
