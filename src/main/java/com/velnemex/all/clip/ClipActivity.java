/*
 * Lets the user crop a local image and uploads the result, returning the stored image's id and URL
 * to the caller. onCreate reads the image path and the isNew flag from the starting intent, loads
 * the image into the crop layout, and turns the title's right-hand text into a confirm button.
 * Confirming crops the bitmap, encodes it as JPEG and then Base64, and posts it while a progress
 * dialog is shown. On a response with code 0 the activity finishes with RESULT_OK and the extras
 * id and url; other outcomes leave it open and show a hint dialog. The isNew flag changes both the
 * request and which response field becomes the id.
 */
package com.velnemex.all.clip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Base64Coder;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.rrgl.R;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ClipActivity extends BaseActivity {

    private Context context;

    /**
     * Read once in onCreate. It adds customer=1 to the upload and makes data.image, rather than
     * data.image_id, the returned id.
     */
    private boolean isNew;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics library can track time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);

        context = ClipActivity.this;

        Intent intent = getIntent();
        String imagePath = intent.getStringExtra("image");
        isNew = intent.getBooleanExtra("isNew", false);

        setTitleText("照片裁剪");

        final ClipImageLayout clip = (ClipImageLayout) findViewById(R.id.clip);
        clip.setBitmap(context, imagePath);
        TextView textRight = (TextView) findViewById(R.id.title_right_text);
        textRight.setText("确定");
        textRight.setVisibility(View.VISIBLE);
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipAndUpload(clip);
            }
        });
    }

    private void clipAndUpload(final ClipImageLayout clip) {
        Bitmap bitmap = clip.clip();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 applies the least JPEG compression; the bytes are then Base64-encoded into
        // text for the stream form field.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        String imageInfo = new String(Base64Coder.encodeLines(byteArray));
        // Stops on an empty encoding before any dialog is shown or any request is made.
        if (TextUtils.isEmpty(imageInfo)) {
            ToolsToast.showToast("图片出错啦!");
            return;
        }

        Map<String, String> params = new HashMap<>();
        if (isNew) {
            params.put("customer", "1");
        }

        params.put("stream", imageInfo);
        // The dialog is closed in onAfter, not in onResponse or onError.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "图片上传中");
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/file/upload")
                .setMap(params)
                .setIsProgress(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToolsDialog.showHintDialog(context, "图片上传失败,请检查网络后重试!");
                    }

                    @Override
                    public void onAfter(int id) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                    }

                    @Override
                    public void onResponse(String t, int id) {
                        super.onResponse(t, id);

                        loge.e("图片上传__" + t);

                        try {
                            JSONObject object = new JSONObject(t);
                            // Only code 0 counts as success. getInt and the later getString calls
                            // throw when a key is missing, which lands in the catch below with a
                            // generic hint.
                            if (object.getInt("code") == 0) {
                                JSONObject data = object.getJSONObject("data");
                                Intent da = new Intent();
                                if (isNew) {
                                    da.putExtra("id", data.getString("image"));
                                } else {
                                    da.putExtra("id", data.getString("image_id"));
                                }
                                da.putExtra("url", data.getString("image_url"));
                                // The caller receives id and url in the result intent, and finish
                                // returns control to it.
                                setResult(RESULT_OK, da);
                                finish();
                            } else {
                                String msg = object.getString("msg");
                                ToolsDialog.showHintDialog(context, msg);
                            }
                        } catch (Exception e) {
                            loge.e("图片上传解析异常__" + e.toString());
                            ToolsDialog.showHintDialog(context, "图片上传返回数据异常,请稍后重试!");
                        }
                    }
                });
    }
}
