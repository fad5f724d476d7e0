/*
 * Shows a bottom-anchored panel that gets one image through the TakePhoto library, from the camera
 * or the document picker. It then returns the image's path, sends it to ClipActivity for cropping,
 * or Base64-encodes it and posts it for upload, handing the server's image id and url back to the
 * caller with result code 23. The "mode" extra picks the behaviour: 1 and 2 open the camera or
 * picker at once, and 0, 1 and 2 close the screen after a cancel, failure or failed crop. Other
 * modes return to the menu instead. TakePhoto reports through takeSuccess, takeFail and
 * takeCancel, while invoke and onRequestPermissionsResult share invokeParam to finish permission
 * requests.
 */
package com.velnemex.all.wannoo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.clip.ClipActivity;
import com.velnemex.rrgl.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class UploadActivity extends BaseActivity implements View.OnClickListener
        , TakePhoto.TakeResultListener, InvokeListener {

    private Context context;

    //底部视图 - 菜单
    private View layoutMenu;
    //底部视图 - 加载中
    private View layoutLoading;
    private ConfirmView stateImage;
    private TextView stateText;

    /**
     * Created lazily by getTakePhoto; toCamera and toPhoto read this field directly, so they
     * depend on onCreate having called the getter first.
     */
    private TakePhoto takePhoto;
    /**
     * Stored only when a permission check answers WAIT, so handlePermissionsResult can resume the
     * pending TakePhoto call once the user responds.
     */
    private InvokeParam invokeParam;

    /**
     * Read from the "mode" extra, -1 when absent. Seen values: 1 camera, 2 picker, 11 hides the
     * picker button, 16 offers recommended images, 17 returns the path without upload.
     */
    private int mode;
    /**
     * When true, each captured image goes to ClipActivity first and the crop result is what gets
     * returned.
     */
    private boolean isClip;
    /**
     * Forwarded to ClipActivity, adds "customer"="1" to the upload, and makes the response read
     * "image" instead of "image_id".
     */
    private boolean isNew;

    /**
     * Request code for ClipActivity, matched in onActivityResult to tell crop results from
     * TakePhoto's own.
     */
    private static final int CLIP = 333;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto keep its pending capture state, so a result that arrives after the
        // activity is recreated can still be handled.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload);

        context = this;

        try {
            // Must come before the mode dispatch below, because it creates takePhoto, which
            // toCamera and toPhoto use without the getter.
            getTakePhoto().onCreate(savedInstanceState);

            Window window = this.getWindow();
            //宽度充满屏幕 高度自适应
            window.setLayout(-1, -2);
            //对齐屏幕底部
            window.setGravity(Gravity.BOTTOM);
            //屏幕以外不可手动取消
            setFinishOnTouchOutside(false);

            Intent intent = getIntent();
            mode = intent.getIntExtra("mode", -1);
            isClip = intent.getBooleanExtra("isClip", false);
            isNew = intent.getBooleanExtra("isNew", false);
            initView();

            // Mode 0 reaches toLook, which acts only in mode 16, so mode 0 just shows the menu;
            // any mode but 1 or 2 waits for a button tap.
            if (mode == 0) {
                toLook();

            } else if (mode == 1) {
                toCamera();

            } else if (mode == 2) {
                toPhoto();

            }

        } catch (Exception e) {
            // Any exception during setup, including TakePhoto initialisation, ends here: a toast
            // and the screen closes with no result set.
            ToolsToast.showLongToast("抱歉！这个功能出了点问题,用不了。");
            finish();

        }
    }

    private void initView() {
        layoutMenu   = findViewById(R.id.layout_menu);
        layoutLoading= findViewById(R.id.layout_loading);
        TextView btnLook  = (TextView) findViewById(R.id.btn_look);
        View btnCamera= findViewById(R.id.btn_camera);
        View btnPhoto = findViewById(R.id.btn_photo);
        View btnCancel= findViewById(com.jph.takephoto.R.id.btn_cancel);
        btnLook.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        stateImage = (ConfirmView) findViewById(R.id.state_image);
        stateText =  (TextView) findViewById(R.id.state_text);

        // Only modes 11 and 16 change the buttons; every other mode keeps the layout's defaults.
        if (mode == 11) { //不显示相册
            btnPhoto.setVisibility(View.GONE);

        } else if (mode == 16) { //选择推荐图
            btnLook.setVisibility(View.VISIBLE);
            btnLook.setText("选择推荐美图");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_look:
                toLook();
                break;

            case R.id.btn_camera:
                toCamera();
                break;

            case R.id.btn_photo:
                toPhoto();
                break;

            case com.jph.takephoto.R.id.btn_cancel:
                finish();
                break;
        }
    }

    //选择晒图照片
    private void toLook() {
        // Only mode 16 reacts, returning result code 22 with no data; in any other mode the look
        // button does nothing.
        if (16 == mode) { //选择推荐图
            setResult(22);
            finish();

        }
    }

    //打开照相机 拍照
    private void toCamera() {
        //传入图片保存路径
        takePhoto.onPickFromCapture(getUri());
    }

    //打开相册  选择照片
    private void toPhoto() {
        // Goes through the proxied TakePhoto, so a permission check may run first via invoke.
        takePhoto.onPickFromDocuments();
    }

    //图片裁剪
    private void toClip(String imagePath) {
        // The crop result comes back to onActivityResult under request code CLIP.
        final Intent intent = new Intent(context, ClipActivity.class);
        intent.putExtra("image", imagePath);
        intent.putExtra("isNew", isNew);
        startActivityForResult(intent, CLIP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first; camera and picker results reach takeSuccess, takeFail
        // or takeCancel from here.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CLIP) {
            // A successful crop always closes the screen, forwarding the crop's data with code 23
            // when it exists.
            if (resultCode == RESULT_OK) { //裁剪成功

                // With no data the screen still closes but sets no result, so the caller gets the
                // activity's default result.
                if (data == null) {
                    ToolsToast.showToast("出问题啦！请稍后重试");

                } else {
                    setResult(23, data);

                }

                finish();
                return ;

            }

            // A cancelled or failed crop closes the screen in modes 0, 1 and 2; other modes go
            // back from the loading view to the menu.
            if (mode == 0 || 1 == mode || 2 == mode) {
                finish();
                return ;

            }

            layoutLoading.setVisibility(View.GONE);
            layoutMenu.setVisibility(View.VISIBLE);

        }
    }

    //图片准备完毕 开始处理之
    private void resultPathToUpload(String imagePath) {
        // Same branch as in takeSuccess, but the file is encoded by FileSizeUtil.getBase64Info
        // rather than read inline.
        if (isClip) {
            toClip(imagePath);

        } else {
            upLoadPhoto(FileSizeUtil.getBase64Info(imagePath));

        }
    }

    //直接返回图片
    private void setResultUri(Uri uri) {
        // The Uri travels under "path" with result code 23.
        setResult(23, new Intent().putExtra("path", uri));
        finish();
    }

    //base64 图片上传
    private void upLoadPhoto(String base64Info) {
        // An empty or null string only shows a toast; the loading view stays up, since showError
        // is not called.
        if (TextUtils.isEmpty(base64Info)) {
            ToolsToast.showToast("图片出错啦!");

        } else {
            Map<String, String> map = new HashMap<>();
            if (isNew) map.put("customer", "1");
            map.put("stream", base64Info);
            upLoadPhoto(map);

        }
    }

    private void upLoadPhoto(Map<String, String> map) {
        stateText.setText("图片上传中…");

        // Runs without a progress dialog; the ConfirmView and stateText show progress instead.
        new ToolsHttp(context, "http://api.example/index.php/rrg/file/upload")
                .setMap(map)
                .setIsProgress(false)
                .start(new ToolsHttpCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);

                        showError("图片上传失败！请重试");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        loge.e("图片上传__" + response);

                        try {
                            JSONObject json = new JSONObject(response);
                            // On code 0, "image" or "image_id" (chosen by isNew) and "image_url"
                            // are returned with code 23. The finish waits 2000 ms so the success
                            // animation can be seen. Any other code shows the server's "msg".
                            if (json.getInt("code") == 0) {
                                stateImage.animatedWithState(ConfirmView.State.Success);
                                stateText.setText("图片上传成功!");

                                JSONObject data = json.getJSONObject("data");
                                Intent intent = new Intent();
                                if (isNew) {
                                    intent.putExtra("id", data.getString("image"));

                                } else {
                                    intent.putExtra("id", data.getString("image_id"));

                                }
                                intent.putExtra("url", data.getString("image_url"));
                                setResult(23, intent);

                                stateImage.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();

                                    }
                                }, 2000);

                            } else {
                                String msg = json.getString("msg");
                                showError(msg);

                            }

                        } catch (Exception e) {
                            // A response that is not JSON, or lacks "code", "msg" or any key read
                            // above, lands here and is shown as a parse error.
                            loge.e("图片上传解析异常__" + e.toString());
                            showError("图片上传解析异常");

                        }
                    }
                });
    }

    private void showError(String errorMsg) {
        // After 1500 ms the failure state resolves: modes 0, 1 and 2 close, while others restore
        // the menu and a slightly different text colour.
        stateText.setTextColor(0xFFFF7854);
        stateText.setText(errorMsg);

        stateImage.animatedWithState(ConfirmView.State.Fail);
        stateImage.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mode == 0 || 1 == mode || 2 == mode) {
                    finish();

                } else {
                    layoutLoading.setVisibility(View.GONE);
                    layoutMenu.setVisibility(View.VISIBLE);
                    stateText.setTextColor(0xFFFF8162);

                }

            }
        }, 1500);

    }

    //为了关闭时的动画
    @Override
    public void finish() {
        super.finish();
        // Every finish in this class, including delayed and error paths, slides the panel out
        // downward with no enter animation.
        overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
    }

    //反正是不让退出
    @Override
    public void onBackPressed() {

    }

    //--------------------------------

    public TakePhoto getTakePhoto(){
        if (takePhoto == null) {
            // The proxy from TakePhotoInvocationHandler routes calls through invoke so permissions
            // are checked before the camera or picker opens.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            //初始化压缩
            CompressConfig config = new CompressConfig.Builder().setMaxSize(400 * 1024).create();
            // Compression is capped at 400 * 1024 = 409,600 bytes; takeSuccess therefore reads the
            // compressed path.
            takePhoto.onEnableCompress(config, false);

        }

        return takePhoto;
    }

    //拍照图片 保存路径
    private Uri getUri() {
        // A millisecond timestamp name gives each capture its own file under "rrg"; missing parent
        // folders are created, and the mkdirs result is not checked.
        File file = new File(Environment.getExternalStorageDirectory(), "/rrg/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();

        return Uri.fromFile(file);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Turns the grant into a permission type and lets the library retry or drop the call saved
        // in invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);

    }

    //-------------------------------------

    //拍照结果
    @Override
    public void takeSuccess(TResult result) {
        // Swaps to the loading view before any branch, so the later paths can report into
        // stateText and stateImage.
        layoutLoading.setVisibility(View.VISIBLE);
        layoutMenu.setVisibility(View.GONE);

        stateText.setText("图片处理中…");
        stateImage.animatedWithState(ConfirmView.State.Progressing);

        String pathImage = result.getImage().getCompressPath();
        loge.e("takeSuccess：" + pathImage);

        // Mode 17 skips both crop and upload. Uri.parse on a plain file path gives a Uri with no
        // scheme, only a path.
        if (17 == mode) { //直接返回图片路径
            Uri uri = Uri.parse(pathImage);
            setResultUri(uri);

        } else {
            if (isClip) {
                toClip(pathImage);

            } else {
                //base64 上传
                File file = new File(pathImage);

                try {
                    FileInputStream inputFile  = new FileInputStream(file);
                    // The buffer is sized to the whole file and filled by a single read call.
                    // Base64.DEFAULT inserts line breaks into the encoded text.
                    byte[] buffer = new byte[(int)file.length()];
                    inputFile.read(buffer);
                    inputFile.close();

                    upLoadPhoto(Base64.encodeToString(buffer, Base64.DEFAULT));

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("UploadActivity", "图片转码失败", e);

                    showError("图片出错啦！");

                }
            }
        }
    }

    //拍照结果 失败
    @Override
    public void takeFail(TResult result, String msg) {
        loge.e("takeFail:" + msg);

        showError("图片出错啦！");
    }

    //拍照结果 取消
    @Override
    public void takeCancel() {
        loge.e(getResources().getString(R.string.msg_operation_canceled));

        // In other modes a cancel leaves the menu showing so the user can pick again.
        if (mode == 0 || 1 == mode || 2 == mode) {
            finish();

        }
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request was just issued; keeping invokeParam lets
        // onRequestPermissionsResult continue the call.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if(PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam = invokeParam;
        }

        return type;
    }
}
