/*
 * Runs a face liveness check on top of the parent detection activity and sends the captured
 * liveness package, together with a Base64 reference image, to a remote composite verification
 * service. onCreate loads the reference image named by the launching intent. The parent's
 * callbacks start verification once it is initialized and report whether liveness succeeded or
 * failed. On success a background task builds and signs a JSON POST; a non-empty response is
 * handed on through a static field, while initialization failure, liveness failure and an empty
 * response each open the unusual-result screen with a numeric reason before finishing.
 */
package com.tordalor.liveness.sample.liveness;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo;
import com.tordalor.liveness.sample.SampleSaaSResultActivity;
import com.tordalor.liveness.sample.SampleUnusualResultActivity;
import com.tordalor.liveness.sample.libsaasclient.backend.SignatureUtil;
import com.tordalor.liveness.sample.libsaasclient.datatype.AccessInfo;
import com.tordalor.liveness.sample.liveness.view_controller.LivenessDetectionMainActivity;
import com.tordalor.liveness.sample.wannoo.FileSizeUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.PublicKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承自顶层Activity，用户需要在此类中自行添加UI逻辑。
 */
public class SampleLivenessActivity extends LivenessDetectionMainActivity {

    public static final String TAG = "活检界面__";
    private Context context;
    private ProgressDialog mProgressDialog;
    /**
     * Intent extra stored under the key "imageByteArray", used only as the path argument to
     * FileSizeUtil.getBase64Info.
     */
    private String imageFilePath;
    /**
     * Base64 text of the reference image, later sent as image_content; an empty value means
     * loading failed.
     */
    private String imageInfo;
    /**
     * Written by the background task from the liveness package before getVerifyQueryImage encodes
     * it, so it must be set before the JSON is built.
     */
    private byte[] mPackageByteArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        imageFilePath = getIntent().getStringExtra("imageByteArray");
        imageInfo = FileSizeUtil.getBase64Info(context, imageFilePath);
        // Without image text the comparison cannot be built, so the user must either retry or
        // leave before detection results matter.
        if (TextUtils.isEmpty(imageInfo)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("图片加载失败，请检查网络后重试");
            builder.setNegativeButton("离开", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Retry reloads the image; if it is still empty the same builder is shown
                    // again, so the loop ends only on success or when the user picks leave.
                    imageInfo = FileSizeUtil.getBase64Info(context, imageFilePath);
                    if (TextUtils.isEmpty(imageInfo)) {
                        builder.show();
                    }
                }
            });
            builder.show();
        }
    }

    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();

        // IMPORTANT: to start the verification process, need to contain the following statement.
        super.startVerification();
        Log.d(TAG, "onInitializeSucc() called");
    }

    @Override
    public void onInitializeFail(Throwable e) {
        super.onInitializeFail(e);

        Toast.makeText(this, "无法初始化活体检测", Toast.LENGTH_LONG).show();
        // Reason 3 marks an initialization failure for the unusual-result screen.
        toUnusualResultActivity(3);

        // quit from current activity
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from outliving the paused screen; the null check covers
        // a pause before any comparison started.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Left empty; the one-argument overload below drives the upload.
     */
    @Override
    public void onLivenessSuccess(LivenessDetectionFrames crypto, OliveappFaceInfo faceInfo) {
    }

    @Override
    public void onLivenessSuccess(OliveappFaceInfo currentFace) {
        // No package is passed on here; the background task fetches it later through
        // getLivenessDetectionPackage.
        super.onLivenessSuccess(null, currentFace);
        // A fresh task is created on each success because an AsyncTask instance can be executed
        // only once.
        CheckImagePackage2 checkImagePackage2 = new CheckImagePackage2();
        checkImagePackage2.execute();
    }

    @Override
    public void onLivenessFail(int failType, LivenessDetectionFrames crypto) {
        super.onLivenessFail(failType, crypto);

        // Copied into a final local so the anonymous Runnable can capture it.
        final int code = failType;
        Handler mainHandler = new Handler();
        mainHandler.post(new Runnable() {//这里需要使用主线程更新UI
            @Override
            public void run() {
                // failType 4 maps to reason 2; every other failure type maps to reason 0.
                switch (code) {
                    case 4:
                        toUnusualResultActivity(2);
                        break;
                    default:
                        toUnusualResultActivity(0);
                        break;
                }

                finish();
            }
        });
    }

    private void toUnusualResultActivity(int unusualResultCode) {
        Intent intent = new Intent();
        intent.setClass(SampleLivenessActivity.this, SampleUnusualResultActivity.class);
        // The reason code travels under the "REASON" extra.
        intent.putExtra("REASON", unusualResultCode);
        startActivity(intent);
    }

    private class CheckImagePackage2 extends AsyncTask<Void, Void, String> {

        /**
         * Key text parsed by SignatureUtil.RSAHelper.loadPublicKey into the key used to sign each
         * request.
         */
        private static final String sPublicKeyContent = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCiLegYm89cDdoDPp8SnaRY2CLe\n" +
                "pviV9y1ve+zgSOz8j2aE2ous4NuxgF38OqnqCbWTzbf1B9vvWgsFTvS+givHDRbo\n" +
                "2fhYkNUu36DS/4ltCkZlgZ00GXWUIks9WA1U7ACqyDvvj5MAigqS6wtONTI3wyqM\n" +
                "kW0MzeWP2qc5DQUKxQIDAQAB";

        /**
         * 初始化了一些进度条
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("网络请求", "开始___");
            // Indeterminate and not cancelable; it is kept in the outer field so onPause can
            // dismiss it.
            mProgressDialog = ProgressDialog.show(context, null, "正在比对，请稍等", true, false);
        }

        /**
         * 在onPreExecute完成后立即执行，用于执行较为费时的操作，
         * 此方法将接受输入参数和返回计算结果。
         */
        @Override
        protected String doInBackground(Void... voids) {
            // Stays empty if any step throws, which onPostExecute treats as failure.
            String retu = "";
            HttpURLConnection urlConnection = null;
            LivenessDetectionFrames crypto = getLivenessDetectionPackage();
            // A missing package returns an empty string, which leads to reason 1.
            if (crypto == null) {
                return "";
            } else {
                mPackageByteArray = crypto.verificationData;
            }
            try {
                //创建连接
                JSONObject data = new JSONObject();
                data.put("verify_query_image", getVerifyQueryImage());
                data.put("upload_idcard_image", getUploadIdcardImage());
                // The same string is both signed and written as the body, so the signature matches
                // the exact bytes sent; rebuilding the JSON between the two steps could break that
                // match.
                String verificationString = data.toString();

                String urkPath = "http://staging.yitutech.com/face/composite/verification";
                URL url = new URL(urkPath);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);

                // The access id goes into a header, while the access key only feeds the signature.
                AccessInfo accessInfo = AccessInfo.getInstance().setAccessInfo("YOUR_ACCESS_ID", "YOUR_ACCESS_KEY");
                urlConnection.setRequestProperty("x-access-id", accessInfo.getAccessId());
                urlConnection.setRequestProperty("x-device-id", "");

                PublicKey publicKey = SignatureUtil.RSAHelper.loadPublicKey(sPublicKeyContent);

                String signature = SignatureUtil.generateSignature(publicKey, accessInfo.getAccessKey(), verificationString, "");
                urlConnection.setRequestProperty("x-signature", signature);

                //发送请求
                urlConnection.setRequestProperty("x-device-model", Build.MODEL);
                urlConnection.setRequestProperty("x-os-version-release", Build.VERSION.RELEASE);
                urlConnection.setRequestProperty("x-os-version-sdk", String.valueOf(Build.VERSION.SDK_INT));
                urlConnection.setRequestProperty("x-device-brand", Build.BRAND);
                urlConnection.setRequestProperty("x-device-manufacturer", Build.MANUFACTURER);
                // The body is written and the writer closed before the response is read, so the
                // request is complete when the input stream is opened.
                PrintWriter printWriter = new PrintWriter(urlConnection.getOutputStream());
                printWriter.write(verificationString);
                printWriter.flush();
                printWriter.close();

                //接收返回结果
                BufferedInputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] data2 = new byte[1024];
                int len = 0;
                // Copies the response in 1024-byte chunks until read returns -1 at end of stream.
                while (-1 != (len = inputStream.read(data2))) {
                    baos.write(data2, 0, len);
                    baos.flush();
                }
                baos.close();
                inputStream.close();
                // The collected bytes are decoded as UTF-8.
                retu = baos.toString("utf-8");
            } catch (Exception e) {
                Log.e("网络请求", "异常___", e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return retu;
        }

        /**
         * Builds the query section: the options enable same-person, screen, dark-lighting,
         * picture, eye-blockage and hole checks plus a returned image list, and user_info carries
         * the liveness package.
         */
        private JSONObject getVerifyQueryImage() throws JSONException {
            JSONObject loginInfo = new JSONObject();

            JSONObject options = new JSONObject();
            options.put("auto_rotate", false);
            options.put("query_image_package_check_same_person", true);
            options.put("query_image_package_return_image_list", true);
            options.put("query_image_package_check_anti_screen", true);
            options.put("query_image_package_check_dark_illumination", true);
            options.put("query_image_package_check_anti_picture", true);
            options.put("query_image_package_check_anti_eye_blockage", true);
            options.put("query_image_package_check_anti_hole", true);


            JSONObject user_info = new JSONObject();
            // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON
            // string.
            user_info.put("query_image_package", Base64.encodeToString(mPackageByteArray, Base64.NO_WRAP));

            loginInfo.put("options", options);
            loginInfo.put("user_info", user_info);
            return loginInfo;
        }

        /**
         * Builds the ID card section from the image text loaded in onCreate, with rotation turned
         * off.
         */
        private JSONObject getUploadIdcardImage() throws JSONException {
            JSONObject loginInfo = new JSONObject();
            JSONObject options = new JSONObject();
            options.put("auto_rotate", false);

            JSONObject user_info = new JSONObject();
            user_info.put("image_content", imageInfo);

            loginInfo.put("options", options);
            loginInfo.put("user_info", user_info);
            return loginInfo;
        }

        /**
         * 相当于Handler 处理UI的方式，在这里面可以使用在doInBackground 得到的结果处理操作UI。 此方法在主线程执行，任务执行的结果作为此方法的参数返回
         */
        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            Log.e("网络请求", "结束___" + result);

            // Any non-empty body counts as a reply; it is not parsed here but left in the static
            // field for the result activity, and result code 23 goes to the caller.
            if (!TextUtils.isEmpty(result)) {
                SampleSaaSResultActivity.mResultJsonString = result;
                setResult(23);
            } else {
                toUnusualResultActivity(1);
            }

            // The activity closes on both branches.
            finish();
        }
    }

}
