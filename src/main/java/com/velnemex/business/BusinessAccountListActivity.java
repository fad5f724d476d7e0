/*
 * Shows the merchant's withdrawal bank card. On create it requests the card record and loads the
 * card background image into the ImageView and the card number into the TextView. Tapping the card
 * opens BusinessAccountActivity with state 1. The add button opens the same screen with state 2
 * for request 18, and a return with result code 23 repeats the request.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.rrgl.R;

import org.json.JSONObject;

/**
 * 联盟商家 - 提现账户列表页面
 */
public class BusinessAccountListActivity extends BaseActivity {
    private Context context;
    private ImageView image;
    private TextView text;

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

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_account_list);
        context = this;
        initView();
        initData();
    }

    /**
     * Runs from onCreate and again after the add flow returns. The payload must carry bank_bgimg
     * and bank_number; a missing key or parse failure is passed to onJsonError.
     */
    private void initData() {
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/chgbank")
                .start(new ToolsHttpCallback() {

                    public void onJsonData(String dataStr, String hintStr) {
                        try {
                            loge.e("银行卡信息__" + dataStr);

                            JSONObject data = new JSONObject(dataStr);

                            ToolsImage.loaderTheme(context, ToolsText.getText(data.getString("bank_bgimg")), image);

                            text.setText(ToolsText.getText(data.getString("bank_number")));

                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }

                    @Override
                    public void onJsonOtherCode(int code, String hintStr) {
                        // Only code 501000 is acted on here, by opening the merchant home screen;
                        // this override ignores every other non-success code.
                        if (501000 == code) {//未入驻
                            startActivity(new Intent(context, BusinessActivity.class));
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("提现账户");

        // Both ids come from another package's R class rather than this app's, so the layout has
        // to use those ids.
        image = findViewById(com.kaola.sdk.R.id.image);
        text = findViewById(com.kaola.sdk.R.id.text);
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(context, BusinessAccountActivity.class);
                intent.putExtra("state", 1);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(context, BusinessAccountActivity.class);
                intent.putExtra("state", 2); //state=2代表提现账号添加
                // Request code 18 is the one onActivityResult checks for.
                startActivityForResult(intent, 18);
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The card is fetched again only when the add screen returns result code 23; any other
        // result leaves the shown card as it was.
        if (requestCode == 18 && resultCode == 23) {
            initData();
        }
    }
}
