/*
 * Shows and submits the front and back images of a merchant's identity documents, with the review
 * state passed in the "state" intent extra, which defaults to 2. State 2 starts blank; any other
 * state loads the saved images from the cert endpoint, shows a status label, and only state 4
 * keeps the upload tiles and submit button active. Each image comes from UploadActivity, which
 * returns an id and a url; the ids are what the submit sends as "fimg" and "bimg". In states 2 and
 * 4, leaving the screen asks for confirmation first. onCreate calls initView before initData
 * because the load callback writes into the image views found there.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.rrgl.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 证件信息更新
public class BusinessCredentialsActivity extends BaseActivity {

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

    private Context context;

    private ImageView image0;
    private ImageView image1;

    /**
     * Server ids of the current front and back images, set either by the load in initData or by
     * onActivityResult; the submit requires both to be non-empty.
     */
    private String image0Id;
    private String image1Id;

    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business_credentials);

        context = this;
        // Without the extra the screen behaves as state 2: nothing is loaded and uploads stay
        // enabled.
        state = getIntent().getIntExtra("state", 2);

        initView();
        initData();
    }

    private void initData() {
        // State 2 has nothing saved yet, so no request is made.
        if (2 != state) {
            new ToolsHttp(context, "https://app.shop.example/index.php/rrg/customer/cert").start(new ToolsHttpCallback() {
                @Override
                public void onJsonData(String dataStr, String hintStr) {
                    super.onJsonData(dataStr, hintStr);

                    try {
                        JSONObject data = new JSONObject(dataStr);

                        // getString throws when a key is absent, which lands in onJsonError; the
                        // front image is set up before the back keys are read, so it still shows
                        // if the back data fails.
                        image0Id = data.getString("front_image"); //认证信息正面
                        // An empty id leaves that image view in its layout state.
                        if (!TextUtils.isEmpty(image0Id)) {
                            String url = data.getString("front_image_url");
                            image0.setVisibility(View.VISIBLE);
                            ToolsImage.loader(context, url, image0);
                        }
                        image1Id = data.getString("behind_image"); // 认证信息背面
                        if (!TextUtils.isEmpty(image1Id)) {
                            String url = data.getString("behind_image_url");
                            image1.setVisibility(View.VISIBLE);
                            ToolsImage.loader(context, url, image1);
                        }

                    } catch (Exception e) {
                        onJsonError(e);
                    }
                }
            });
        }
    }

    private void initView() {

        setTitleText("证件认证");

        View image0Btn = findViewById(R.id.image0);
        View image1Btn = findViewById(R.id.image1);
        View btn = findViewById(R.id.btn);
        if (state != 2) {
            TextView textState = findViewById(R.id.state);
            textState.setVisibility(View.VISIBLE);
            // State 4 shows the text passed as "stateHint", state 3 shows "审核中", and every other
            // state shows "认证通过".
            textState.setText(
                    4 == state ? getIntent().getStringExtra("stateHint")
                            : 3 == state ? "审核中" : "认证通过");

            // States other than 4 lock both tiles and hide submit, so only a blank or rejected
            // record can be changed.
            if (state != 4) {
                image0Btn.setEnabled(false);
                image1Btn.setEnabled(false);

                btn.setVisibility(View.GONE);
            }
        }

        // The clickable tile is R.id.image0, while the picture is drawn into the separate view
        // R.id.image0_image.
        image0 = findViewById(R.id.image0_image);
        image0Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toImage(0);
            }
        });

        image1 = findViewById(R.id.image1_image);
        image1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toImage(1);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The front is checked before the back; the first missing one gets a toast and
                // opens the upload screen for that side.
                if (TextUtils.isEmpty(image0Id)) {
                    ToolsToast.showToast("请上传身份证正面照");
                    toImage(0);
                    return;
                }
                if (TextUtils.isEmpty(image1Id)) {
                    ToolsToast.showToast("请上传身份证背面照");
                    toImage(1);
                    return;
                }

                Map<String, String> map = new HashMap<>();
                map.put("fimg", image0Id);
                map.put("bimg", image1Id);

                new ToolsHttp(context, "https://app.shop.example/index.php/rrg/customer/cert_edit").setMap(map)
                        .start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String dataStr, String hintStr) {
                                super.onJsonData(dataStr, hintStr);
                                setResult(23);
                                finish();
                            }
                        });
            }
        });
    }

    private void toImage(int index) {
        Intent intent = new Intent(context, UploadActivity.class);
        // The mode 11 and isNew extras are read by UploadActivity, whose meaning is defined there.
        intent.putExtra("mode", 11); // 模式
        intent.putExtra("isNew", true); // 是否是新文件
        // Request code 16 stands for the front and 17 for the back; onActivityResult maps them
        // back to the matching id and view.
        startActivityForResult(intent, index == 0 ? 16 : 17);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 23 is handled; any other result, including a cancelled upload, returns here
        // before the intent data is read.
        if (resultCode != 23) {
            return;
        }

        if (requestCode == 16) {
            image0Id = data.getStringExtra("id");
            String url = data.getStringExtra("url");
            image0.setVisibility(View.VISIBLE);
            ToolsImage.loader(context, url, image0);
        } else if (requestCode == 17) {
            image1Id = data.getStringExtra("id");
            String url = data.getStringExtra("url");
            image1.setVisibility(View.VISIBLE);
            ToolsImage.loader(context, url, image1);
        }
    }

    @Override
    public void btnFinish(View v) {
        // The title-bar back button follows the same rule as onBackPressed, so both exits ask for
        // confirmation in states 2 and 4.
        if (2 == state || 4 == state) {
            toBack();
        } else {
            super.btnFinish(v);
        }
    }

    @Override
    public void onBackPressed() {
        if (2 == state || 4 == state) { // 认证未完成时，拦截用户按返回
            toBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The activity closes only when the dialog's confirm button is pressed; cancelling keeps the
     * user on the screen.
     */
    private void toBack() {
        ToolsDialog.showSureDialogCancelableTrue(context, "您还未完成证件认证,是否离开?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
    }
}
