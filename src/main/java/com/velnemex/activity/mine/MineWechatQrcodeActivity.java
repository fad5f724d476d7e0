/*
 * Shows a WeChat QR code image, reached by two paths. With a "userId" extra the screen is
 * read-only: the upload button is hidden and the image URL is fetched from the server for that
 * user. Otherwise it shows the URL passed in "editStr", or a placeholder, and its button opens
 * UploadActivity. The uploaded image id is then saved to the user's profile, and on success the
 * image is shown and the URL is returned with result 23.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.rrgl.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 微信二维码
 */
public class MineWechatQrcodeActivity extends BaseActivity {

    private Context context;

    private ImageView image;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wechat_qrcode);
        context = this;
        initView();
    }

    private void initView() {
        setTitleText("微信二维码");
        // The image view id comes from the com.kaola.sdk R class, not the app's own.
        image = (ImageView) findViewById(com.kaola.sdk.R.id.image);

        Intent intent = getIntent();
        String userId = intent.getStringExtra("userId");
        // A non-empty userId means viewing another user's code, so uploading is disabled.
        if (!TextUtils.isEmpty(userId)) {
            findViewById(R.id.btn).setVisibility(View.GONE);

            getQrcode(userId);
        } else {
            String imageUrl = intent.getStringExtra("editStr");
            if (TextUtils.isEmpty(imageUrl)) {
                showNoQrcode();//展示没有二维码时的样式
            } else {
                ToolsImage.loader(context, imageUrl, image);//加载二维码
            }

            findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UploadActivity.class);
                    // Request code 999 is the one onActivityResult matches to read the uploaded
                    // image.
                    startActivityForResult(intent, 999);
                    overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
                }
            });
        }
    }

    private void showNoQrcode() {
        image.setImageResource(R.drawable.mine_wechat_qrcode);
    }

    /**
     * 获取指定用户的微信二维码
     */
    private void getQrcode(String userId) {
        HashMap<String, String> map = new HashMap<>();
        // The user id is sent under the key "phone_id".
        map.put("phone_id", userId);

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/branches/get_wxqrcode")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {

                            JSONObject json = new JSONObject(dataStr);

                            // optString returns an empty string when the key is missing, so a
                            // missing or empty value falls back to the placeholder.
                            String wxqrcode = json.optString("wxqrcode");
                            if (TextUtils.isEmpty(wxqrcode)) {
                                showNoQrcode();//展示没有二维码时的样式
                            } else {
                                ToolsImage.loader(context, wxqrcode, image);//加载二维码
                            }

                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result 23 from the upload screen is acted on; a cancelled upload changes nothing.
        if (23 == resultCode) {
            switch (requestCode) {
                case 999:
                    // 获取到上传的图片
                    String imageId = data.getStringExtra("id");
                    String imageUrl = data.getStringExtra("url");
                    // The id goes to the server and the URL is used only for display and the
                    // returned result.
                    submit(imageId, imageUrl);
                    break;
            }
        }
    }

    private void submit(final String imageId, final String imageUrl) {

        HashMap<String, String> map = new HashMap<String, String>();
        // The server receives the image id under "wxqrcode", not the image URL.
        map.put("wxqrcode", imageId);

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/user_info_edit")
                .setMap(map)
                .start(new ToolsHttpCallback() {

                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);

                        showSnackbar(image, "微信二维码设置成功！");

                        ToolsImage.loader(context, imageUrl, image);//加载二维码

                        // The result is set without finishing, so the caller receives the URL with
                        // result 23 when the user leaves this screen.
                        setResult(23, new Intent().putExtra("url", imageUrl));
                    }
                });
    }
}
