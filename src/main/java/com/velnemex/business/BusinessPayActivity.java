/*
 * Shows the merchant's payment QR code, drawn from a codeUrl extra when the caller passes one and
 * otherwise fetched from the server. A fetched URL is returned through setResult with
 * SkipResult.SUCCESS under the same codeUrl extra name this screen reads on start. The screen also
 * shows a badge chosen by user group and opens the order list. When the save button is tapped, it
 * hands the layout holding the code to ToolsImage.saveView.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.SkipResult;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.rrgl.R;
import com.wsm.view.EncodingHandler;

import org.json.JSONObject;

public class BusinessPayActivity extends BaseActivity {
    // 上下文
    private Context context;

    private ImageView image;

    private View layout;

    // 关闭页面时不使用切换动画
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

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
        setContentView(R.layout.activity_business_pay);

        context = this;

        initView();

        // A non-empty extra skips the request; a null or empty extra triggers initData.
        final String codeUrl = getIntent().getStringExtra("codeUrl");
        if (TextUtils.isEmpty(codeUrl)) {
            initData();
        } else {
            setImageCode(codeUrl);
        }
    }

    private void initData() {
        new ToolsHttp(context, "https://app.vendor.example/index.php/rrg/user/customer_qrcode")
                .start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                try {
                    JSONObject data = new JSONObject(dataStr);
                    // optString yields an empty string when url is absent. The result is set
                    // before drawing, so the caller receives it even if QR encoding then fails.
                    String codeUrl = ToolsText.getText(data.optString("url"));
                    setResult(SkipResult.SUCCESS, new Intent().putExtra("codeUrl", codeUrl));
                    setImageCode(codeUrl);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
            @Override
            public void onJsonOtherCode(int code, String msg) {
                // Code 401014 shows a dialog with an "apply now" button leading to
                // BusinessActivity. Other codes use the default handling.
                if (401014 == code) {
                    // The dialog's button opens BusinessActivity without closing this screen.
                    DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
                    builder.setMessage("本功能限实体商家使用，需通过审核才可开通使用，此收款宝为永久收款二维码，商户可保存二维码进行打印，摆放门店内进行收款。");
                    builder.setBtn1("马上申请", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, BusinessActivity.class));
                        }
                    });
                    builder.show();
                } else {
                    super.onJsonOtherCode(code, msg);
                }
            }
        });
    }

    /**
     * Encodes u into an 800-size QR bitmap with EncodingHandler and displays it. On
     * WriterException a toast is shown and the image stays as it was.
     */
    private void setImageCode(String u) {
        try {
            Bitmap qrCodeBitmap = EncodingHandler.createQRCodeNoPading(u, 800);
            image.setImageBitmap(qrCodeBitmap);
        } catch (WriterException e) {
            ToolsToast.showToast("二维码生成失败");
        }
    }

    private void initView() {

        findViewById(R.id.order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, BusinessOrderActivity.class));
            }
        });

        final ImageView imageState = (ImageView) findViewById(R.id.state);
        // Groups 3, 2 and 1 each get their own badge. Any other value, such as 0, falls through to
        // business_pay_grade1.
        int userGroup = ToolsUser.getUserGroup();
        imageState.setImageResource(
                        3 == userGroup ? R.drawable.business_pay_grade3
                      : 2 == userGroup ? R.drawable.business_pay_grade2
                      : 1 == userGroup ? com.velnemex.base.R.drawable.ic_image_circle
                      : R.drawable.business_pay_grade1
        );

        layout = findViewById(R.id.layout);
        image = (ImageView) findViewById(R.id.code);
        final View btnSave = findViewById(R.id.btn);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button is made invisible before the layout is passed to saveView, and
                // nothing in this screen makes it visible again.
                btnSave.setVisibility(View.INVISIBLE);
                ToolsImage.saveView(context, layout);
            }
        });

    }

}
