/*
 * Runs a barcode scanner screen that reads a QR code from the live camera or from an album image
 * and then acts on the decoded text according to the "money" extra it was started with. The camera
 * opens only once the preview surface exists, either in onResume or in surfaceCreated, and onPause
 * stops the decode handler and closes the camera driver. Every decoded string goes through
 * toShowResult. With no amount it classifies the text as an in-site link, another link, an
 * openable scheme or plain text, and shows a dialog to open or copy it. With an amount it either
 * hands the text back to the caller or posts it as a payment authorization code and shows the
 * outcome in a status dialog.
 */
package com.velnemex.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ConfirmView;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.business.BusinessAccountListActivity;
import com.velnemex.business.BusinessActivity;
import com.velnemex.business.BusinessOrderActivity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsPhoto;
import com.wsm.zxing.camera.CameraManager;
import com.wsm.zxing.decoding.CaptureActivityHandler;
import com.wsm.zxing.decoding.InactivityTimer;
import com.wsm.zxing.view.RGBLuminanceSource;
import com.wsm.zxing.view.ViewfinderView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class ScanActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * Vibration length in milliseconds for each successful decode.
     */
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Left and right channel gain for the beep, on the 0.0 to 1.0 MediaPlayer scale.
     */
    private static final float BEEP_VOLUME = 0.10f;

    /**
     * Decode loop handler: created in initCamera only when null, stopped and cleared in onPause,
     * so each resume gets a fresh one.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether onResume opens the camera
     * now or waits for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Passed to the decode handler; this class only ever sets this and characterSet to null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    private Context context;
    /**
     * Amount from the starting intent; empty means plain scanning, non-empty switches toShowResult
     * to the gathering or payment path.
     */
    private String money;
    /**
     * Cached lazily by btnFlashlight and cleared in onPause, because the camera object is no
     * longer valid once the driver is closed.
     */
    private Camera camera;

    /**
     * Opens the camera (or waits for the surface) and resets the beep and vibrate settings on
     * every resume, since onPause released the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // 摄像头预览
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Reset after initCamera has already used them, so the handler always receives null
        // formats and character set.
        decodeFormats = null;
        characterSet = null;

        // The beep is muted whenever the ringer is silent or vibrate-only; initBeepSound then
        // creates no player.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();

        vibrate = true;
    }

    /**
     * Stops the decode thread before closing the driver so decoding never runs against a closed
     * camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        camera = null;
    }

    /**
     * inactivityTimer is always set in initView, so it is not null here; the beep player may be
     * null if it was never prepared.
     */
    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        context = this;
        // May be null when the extra is absent; TextUtils.isEmpty treats null and "" alike in
        // every later check.
        money = getIntent().getStringExtra("money");
        initView();
    }

    /**
     * Runs from onCreate, so CameraManager.init happens before onResume calls CameraManager.get()
     * in initCamera.
     */
    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        View btnPhoto = findViewById(R.id.btn0);
        btnPhoto.setOnClickListener(this);
        // Album scanning is offered only in plain-scan mode; INVISIBLE keeps the button's layout
        // space.
        btnPhoto.setVisibility(TextUtils.isEmpty(money) ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.btn1).setOnClickListener(this);
        CameraManager.init(getApplication());// 初始化 CameraManager
        viewfinderView = (ViewfinderView) findViewById(R.id.finder);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    /**
     * Entry point for camera decodes; a null result gives a toast, otherwise the text is handled
     * with parseMode 0, which titles the dialog as scanned content.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        if (result == null) {
            ToolsToast.showLongToast("抱歉!扫描失败");
        } else {
            toShowResult(0, result.getText());
        }
    }

    /**
     * Any IOException or RuntimeException from opening the camera, such as a denied permission,
     * shows a blocking dialog and skips handler creation.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            showCameraError();
            return;
        } catch (RuntimeException e) {
            showCameraError();
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Not cancelable; its only button finishes the activity, so the screen cannot stay open
     * without a camera.
     */
    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("摄像头打开失败");
        builder.setMessage("请在手机的“设置>应用>" + getString(com.kaola.sdk.R.string.app_name) + ">权限>拍照和录像”，设置为“允许”后再试试");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The hasSurface guard stops a second callback from opening the camera twice.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * Clearing the flag makes the next onResume register the callback again instead of opening the
     * camera on a dead surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Builds the player once and reuses it across resumes; if loading or preparing the raw beep
     * fails, the player is dropped and decodes stay silent.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Beep and vibration both depend on flags refreshed in onResume; vibrate is always true there.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Rewinds the player after each beep so the next start() plays from the beginning instead of
     * at the end.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn0:
                btnPhoto();
                break;
            case R.id.btn1:
                btnFlashlight(v);
                break;
        }
    }

    /**
     * 打开相册选择图片
     */
    private void btnPhoto() {
        // Request code 0x11 ties this album pick to the matching branch in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 0x11);
    }

    /**
     * A cancelled pick returns silently; a null intent, an undecodable file or no QR code in the
     * image each show a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loge.e(requestCode + "返回" + resultCode);
        switch (requestCode) {
            case 0x11:
                if (RESULT_OK != resultCode) {
                    return;//没有选图直接返回
                }
                if (data == null) {
                    ToolsToast.showLongToast("图片选择异常!");
                    return;
                }
                // The picked image is turned into a file path, decoded, then sent on with
                // parseMode 1 so the dialog is titled as parsed content.
                String imagePath = ToolsPhoto.IntentTopath(context, data);
                Result resultRet = parseBitmapByPath(imagePath);
                if (resultRet == null || TextUtils.isEmpty(resultRet.toString())) {
                    ToolsToast.showLongToast("抱歉!没有在图片上找到二维码");
                    return;
                }
                toShowResult(1, resultRet.toString());
                break;
        }
    }

    /**
     * scanStr is final because the dialog button listeners capture it.
     */
    private void toShowResult(int parseMode, final String scanStr) {
        if (TextUtils.isEmpty(scanStr)) {
            ToolsToast.showLongToast("扫描失败!");
        } else if (!TextUtils.isEmpty(money)) {//指定金额
            // An amount starting with "gathering" returns the raw text to the caller with result
            // code 23 instead of charging it.
            if (money.startsWith("gathering")) {
                setResult(23, new Intent().putExtra("scanStr", scanStr));
                finish();
            } else {
                toBusinessPay(scanStr);//台签收款
            }
        } else {//普通扫描
            // Set exactly once on each branch so the dialog listeners below can read it as a final
            // local.
            final int scanResultMode;//0未识别扫描内容，1正常网址，2其他类型
            // Links whose host ends with the site's own domain open straight in the in-app web
            // view with the scan marker appended, and no dialog is shown.
            if (Tools.isToWeb(scanStr)) {//有可能是web优先查看是否是站内路径
                scanResultMode = 1;
                try {
                    String host = Uri.parse(scanStr).getHost();
                    if (host != null && host.endsWith("shop.example")) {
                        Tools.toWebActivity(context, scanStr + ToolsUser.getScanMarking());
                        return;
                    }
                } catch (Exception e) {
                    Log.e("扫描网址", "拆分失败", e);
                }
            } else if (Tools.isToOut(scanStr)) {
                scanResultMode = 2;
            } else {
                scanResultMode = 0;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setTitle(1 == parseMode ? "解析内容" : "扫描内容");
            // Only mode 1 links get the risk warning appended to the shown text.
            builder.setMessage(1 == scanResultMode ? scanStr + "\n可能存在风险,是否打开此链接？" : scanStr);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // Mode 2 text gets an extra Open button, while its positive button still copies.
            if (2 == scanResultMode) {
                builder.setNeutralButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Tools.toActionView(context, scanStr);
                        finish();
                    }
                });
            }
            // Mode 1 opens the link; modes 0 and 2 copy the text. Each button finishes the
            // activity afterwards.
            builder.setPositiveButton(1 == scanResultMode ? "打开" : "复制", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (1 == scanResultMode) {//可跳转
                        // The user id "72" opens links in the in-app web view; every other user
                        // gets an external view intent.
                        if (TextUtils.equals("72", ToolsUser.getUserId())) {
                            Tools.toWebActivity(context, scanStr);
                        } else {
                            Tools.toActionView(context, scanStr);
                        }
                    } else {
                        ToolsText.copy(context, scanStr);
                    }
                    finish();
                }
            });
            builder.show();
        }
    }

    /**
     * Posts the scanned code as an authorization code with the preset amount and the session
     * cookie, then reports the outcome in its own dialog.
     */
    private void toBusinessPay(String resCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        params.put("authno", resCode);// 授权码
        params.put("amount", money);// 金额
        // All three timeouts are 360000 ms, which is six minutes.
        RequestCall request = ((PostFormBuilder) OkHttpUtils.post()
                .url("https://app.shop.example/index.php/rrg/customer/sbs_card_pay"))
                .params(params)
                .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid())
                .build()
                .connTimeOut(360000L)
                .readTimeOut(360000L)
                .writeTimeOut(360000L);
        // The callback's view fields stay null until onBefore builds the dialog, so onResponse and
        // onError depend on it running first.
        request.execute(new StringCallback() {

            private ConfirmView stateView;
            private TextView stateHint;
            private View stateLine;
            private View stateBtn;
            private TextView stateBtn0;
            private TextView stateBtn1;

            @Override
            public void onBefore(Request request, int id) {
                showBusinessDialog();
            }

            // The dialog cannot be cancelled by back or by touching outside; only the buttons set
            // up later in showResult or showError close the screen.
            private void showBusinessDialog() {
                android.app.AlertDialog businessDialog = new android.app.AlertDialog.Builder(context).create();
                businessDialog.setCancelable(false);
                businessDialog.setCanceledOnTouchOutside(false);
                businessDialog.show();
                Window window = businessDialog.getWindow();
                window.setWindowAnimations(com.velnemex.base.R.style.AnimScale);
                window.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);
                window.setContentView(R.layout.dialog_business_scan);
                window.setGravity(Gravity.CENTER);
                stateView = (ConfirmView) window.findViewById(R.id.state);
                stateView.animatedWithState(ConfirmView.State.Progressing);
                stateHint = (TextView) window.findViewById(R.id.hint);
                stateLine = window.findViewById(R.id.line);
                stateBtn = window.findViewById(R.id.btn);
                stateBtn0 = (TextView) window.findViewById(R.id.btn0);
                stateBtn1 = (TextView) window.findViewById(R.id.btn1);
            }

            // A missing "code" defaults to 1 and so falls into the retryable mode 0 error; invalid
            // JSON reports mode 3, which leads to the order list.
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code", 1);
                    String msg = object.optString("msg");
                    if (code == 0) {
                        showResult();
                    } else if (400003 == code) {
                        ToolsDialog.showLoseDialog(context, msg);
                    } else if (10 == code) {
                        showError(msg, 1);
                    } else if (500001 == code
                            || 500002 == code
                            || 401011 == code
                            || 401012 == code
                            || 501000 == code) {
                        // These server codes get mode 2, so the button opens the business screen.
                        showError(msg, 2);
                    } else {//能循环扫的错误
                        showError(msg, 0);
                    }
                } catch (Exception e) {
                    showError("结果解析异常！建议到订单详情页看一下是否支付成功", 3);
                }
            }

            // Result code 23 marks a successful charge; both buttons finish, and "view order"
            // first opens the order list.
            private void showResult() {
                setResult(23);
                stateView.animatedWithState(ConfirmView.State.Success);
                stateHint.setTextColor(0xFFFF8162);
                stateHint.setText("收款成功！\n金额：" + money);
                stateLine.setVisibility(View.VISIBLE);
                stateBtn.setVisibility(View.VISIBLE);
                stateBtn0.setText("查看订单");
                stateBtn0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, BusinessOrderActivity.class));
                        finish();
                    }
                });
                stateBtn1.setText("确定");
                stateBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            // Network failures count as retryable, so mode 0 offers a rescan.
            @Override
            public void onError(Call call, Exception e, int id) {
                showError("收款失败！请检查网络后重试", 0);
            }

            // Mode picks the confirm button: 1 account list, 2 business screen, 3 order list,
            // anything else sets result 27 so the caller scans again. Cancel always just finishes.
            private void showError(String msg, final int mode) {
                stateView.animatedWithState(ConfirmView.State.Fail);
                stateHint.setTextColor(0xFFFF7854);
                stateHint.setText(msg);
                stateLine.setVisibility(View.VISIBLE);
                stateBtn.setVisibility(View.VISIBLE);
                stateBtn0.setText("取消");
                stateBtn0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                stateBtn1.setText(0 == mode ? "重新扫描" : "确定");
                stateBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == mode) {
                            startActivity(new Intent(context, BusinessAccountListActivity.class));
                        } else if (2 == mode) {
                            startActivity(new Intent(context, BusinessActivity.class));
                        } else if (3 == mode) {
                            startActivity(new Intent(context, BusinessOrderActivity.class));
                        } else {
                            setResult(27);//循环扫码
                        }
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Reads only the image bounds first, then decodes a downsampled copy so large photos do not
     * exhaust memory before QR decoding.
     */
    private Result parseBitmapByPath(String bitmapPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bitmapPath, options);
        // Integer division by 400: a 1800 px tall image gives 4, decoding at about a quarter of
        // each dimension. Heights below 400, or a failed bounds read, give 0 or less and are
        // clamped to 1.
        options.inSampleSize = options.outHeight / 400;
        if (options.inSampleSize <= 0) {
            options.inSampleSize = 1; //防止其值小于或等于0
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath, options);
        if (bitmap == null) {
            return null;
        }
        return parseBitmap(bitmap);
    }

    /**
     * Decodes QR codes only, reading text as UTF-8; any decode failure, including no code found,
     * is logged and returns null.
     */
    private Result parseBitmap(Bitmap bitmap) {
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            Hashtable<DecodeHintType, String> hint = new Hashtable<DecodeHintType, String>();
            hint.put(DecodeHintType.CHARACTER_SET, "utf-8");
            result = reader.decode(binaryBitmap, hint);
        } catch (Exception e) {
            Log.e("扫描界面", "解析二维码图片失败", e);
        }
        return result;
    }

    /**
     * Toggles torch only when the flash mode is exactly off or torch; any other or null mode
     * leaves the flash unchanged. The button's selected state mirrors the torch.
     */
    private void btnFlashlight(View v) {
        // Re-fetched after each onPause clears the cached camera.
        if (camera == null) {
            camera = CameraManager.get().getCamera();
        }
        if (camera == null) {
            loge.e("开启闪光灯     camera == null");
        } else {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null) {
                loge.e("开启闪光灯    parameters == null");
            } else {
                if (Camera.Parameters.FLASH_MODE_OFF.equals(parameters.getFlashMode())) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                    v.setSelected(true);
                } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                    v.setSelected(false);
                }
            }
        }
    }

}
