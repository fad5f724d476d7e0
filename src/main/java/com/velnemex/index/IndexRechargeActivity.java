/*
 * Runs the membership upgrade screen. Its "type" extra (1, 2 or 3, default 1) picks the web page,
 * title and purchase flow. Types 1 and 2 get a share button. Type 2 adds a panel where the user
 * either enters a card number and activation code, or pays with a chosen delivery address. Type 3
 * requires an agreement checkbox before paying. Payment goes through toPay, which checks
 * canUpgrade, asks the server for an order number and opens the payment screen with request code
 * 12; onActivityResult then saves the new group and closes with result 23. Card activation ends
 * the same way but skips the payment screen.
 */
package com.velnemex.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.rrgl.R;
import com.velnemex.submit.SubmitCity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 升级
 */
public class IndexRechargeActivity extends BaseActivity{

    private Context context;

    private WebView mWeb;
    /**
     * The upgrade target read from the intent. The same number is saved as the user group after
     * payment, so 1, 2 and 3 double as group codes.
     */
    private int type;

    /**
     * "-2" marks that no delivery address has been chosen. toPay refuses a type 2 payment while
     * the value is "-2" or empty.
     */
    private String addressId = "-2";
    private View addressNameLayout;
    private TextView addressName, addressPhone, addressAddress;
    /**
     * The type 2 upgrade panel; it is looked up for every type, but only type 2 ever makes it
     * visible.
     */
    private View upgradeView368;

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
        setContentView(R.layout.activity_index_recharge);

        context = this;

        type = getIntent().getIntExtra("type", 1);

        String url = "http://web.mall.example/v2/index.php/app/recharge/get_recharge_info/type/1";
        // Any type other than 2 or 3 falls back to the type 1 page.
        if (2 == type) {
            url = "http://web.mall.example/v2/index.php/app/recharge/get_recharge_info/type/2";
        } else if (3 == type) {
            url = "http://h5.mall.example/makeMoney/partner.html";
        }
        initView(url);
    }

    private void initView(String url) {

        setTitleText(2 == type ? "升级金牌店长" : 3 == type ? "升级金牌合作商" : "升级正式会员");

        /**
         * 分享按钮
         */
        if (3 != type) {
            // The type is passed along so ToolsRecharge shares the matching upgrade.
            View view = findViewById(R.id.title_right_image);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsRecharge.toShare(context, type);
                }
            });
        }

        mWeb = (WebView) findViewById(R.id.web);
        WebSettings settings = mWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);// 自适应分辨率(适应)
        settings.setLoadWithOverviewMode(true);// 自适应分辨率(缩放)

        final TextView loading = (TextView) findViewById(R.id.hint);

        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (i > 99) {
                    loading.setVisibility(View.INVISIBLE);
                } else {
                    loading.setText(i + "%\n详情加载中");
                }
            }
        });

        loading.setVisibility(View.VISIBLE);

        mWeb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                loge.e("__拦截过时:__" + url);

                // When Tools.toActivityByUrl handles the address by opening a screen, returning
                // true stops the web view from loading it. Other addresses load normally.
                if (Tools.toActivityByUrl(context, url)) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mWeb.loadUrl(url);

        if (type == 1) {
            TextView t = (TextView) findViewById(R.id.text1);
            t.setText("成为正式店长");
        }

        upgradeView368 = findViewById(R.id.menu1);
        findViewById(R.id.btn00).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 opens the panel instead of paying directly, and only when canUpgrade
                // allows it. Other types go straight to toPay, which runs the same check.
                if (type == 2) {
                    if (canUpgrade()) {
                        upgradeView368.setVisibility(View.VISIBLE);
                    }
                } else {
                    toPay();
                }
            }
        });

        initView368(upgradeView368);
        initView2580();
    }

    /**
     * Wires the type 2 panel only. For other types its buttons stay unset and the address fields
     * stay null, which the null check in onActivityResult relies on.
     */
    private void initView368(final View upgrade) {
        if (2 == type) {
            findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upgrade.setVisibility(View.INVISIBLE);
                }
            });

            final View edit = findViewById(R.id.edit);
            final EditText edit0 = (EditText) findViewById(R.id.edit0);
            final EditText edit1 = (EditText) findViewById(R.id.edit1);

            addressNameLayout = findViewById(R.id.name_layout);
            addressName = (TextView) findViewById(R.id.name);
            addressPhone = (TextView) findViewById(R.id.phone);
            addressAddress = (TextView) findViewById(R.id.address);

            findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button has two paths: when the card entry section is visible it
                    // validates and activates, otherwise it pays. Both fields are trimmed, so
                    // input of only spaces counts as empty.
                    if (edit.getVisibility() == View.VISIBLE) {

                        // 限制卡号
                        String card = edit0.getText().toString().trim();
                        if (TextUtils.isEmpty(card)) {
                            ToolsToast.showToast("卡号不能为空");
                            return;
                        }

                        // 限制密码
                        String pass = edit1.getText().toString().trim();
                        if (TextUtils.isEmpty(pass)) {
                            ToolsToast.showToast("激活码不能为空");
                            return;
                        }

                        btnActive(card, pass);

                    } else {
                        toPay();
                    }
                }
            });
        }
    }

    private void initView2580() {

        // Type 3 swaps the bottom menu for the partner menu, with its agreement link and checkbox.
        if (3 == type) {
            findViewById(R.id.menu0).setVisibility(View.GONE);
            findViewById(R.id.menu2).setVisibility(View.VISIBLE);

            final CheckBox radio = (CheckBox) findViewById(R.id.radio2);

            findViewById(R.id.text20).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tools.toWebActivity(context, "http://web.mall.example/v2/index.php/app/index/partner_agreement");
                }
            });

            findViewById(R.id.btn20).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Paying is blocked until the agreement box is checked.
                    if (!radio.isChecked()) {
                        ToolsToast.showToast("必须同意《金牌合作商协议》");
                        return;
                    }

                    toPay();
                }
            });
        }
    }

    // ===== ===== ===== ===== ===== ===== ===== ===== ===== ===== ===== 控件响应

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 12 matches the payment screen opened in toPay, and only result code 12
        // counts as paid. The target type is then stored as the user group, and result 23 tells
        // the caller the upgrade finished.
        if (requestCode == 12 && resultCode == 12) { // 支付完成，返回

            ToolsUser.saveUserGroup(type);
            setResult(23);
            finish();

        } else if (requestCode == 18) { // 选择收货地址返回

            // Request 18 returns the chosen address. The null check covers types other than 2,
            // where the address views were never bound. The id is stored even if empty, but the
            // text fields are filled only for a real id, so an empty or "-2" id keeps toPay
            // blocking.
            if (addressNameLayout != null && data != null) {
                SubmitCity submitCity = data.getParcelableExtra("city");
                if (submitCity != null) {
                    addressId = submitCity.getId();
                    if (addressNameLayout.getVisibility() != View.VISIBLE) {
                        addressNameLayout.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(addressId) && !TextUtils.equals("-2", addressId)) {
                        addressName.setText(submitCity.getName());
                        addressPhone.setText(submitCity.getPhone());
                        addressAddress.setText(submitCity.getWord());
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first hides an open upgrade panel, then walks the web history, and only then leaves
        // the screen. btnFinish applies the same rule for the panel.
        if (upgradeView368 != null && upgradeView368.getVisibility() == View.VISIBLE) {
            upgradeView368.setVisibility(View.GONE);
        } else if (mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void btnFinish(View v) {
        if (upgradeView368 != null && upgradeView368.getVisibility() == View.VISIBLE) {
            upgradeView368.setVisibility(View.GONE);
        } else {
            super.btnFinish(v);
        }
    }

    /**
     * Returns false with a message when the stored group already covers the requested type. Group
     * 0 may take any type, group 1 is blocked only from type 1, and group 2 from types 1 and 2.
     * Any other group, such as 3, is blocked from everything. For example, group 2 asking for type
     * 3 passes, while group 1 asking for type 1 fails.
     */
    private boolean canUpgrade() {

        int userGroup = ToolsUser.getUserGroup();

        if (0 != userGroup) { // 普通会员可以任意升级

            if (1 == userGroup) { // 银牌会员

                if (1 == type) {
                    showSnackbar(mWeb, "您已经是银牌会员，不用再升级了");
                    return false;
                }

            } else if (2 == userGroup) { // 金牌店长

                if ((1 == type) || (2 == type)) {
                    showSnackbar(mWeb, "您已经是金牌店长，不用再升级了");
                    return false;
                }

            } else { // 提示无法升级

                showSnackbar(mWeb, "您已经是合作商，不用再升级了");
                return false;

            }

        }

        return true;
    }

    private void toPay() { // 已经选择，去支付

        if (canUpgrade()) {

            // 参数
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "" + type);

            // Type 2 must carry the delivery address id as "aid". The snackbar is anchored on the
            // address layout, which is bound for type 2.
            if (2 == type) {
                if (TextUtils.isEmpty(addressId) || TextUtils.equals("-2", addressId)) {
                    showSnackbar(addressNameLayout, "请输入您的收货地址");
                    return;
                }
                map.put("aid", addressId);
            }

            // 请求网络
            new ToolsHttp(context, "http://api.mall.example/index.php/rrg/recharge/pay_order").setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);

                        try {
                            JSONObject jsonObject = new JSONObject(dataStr);
                            // optString yields an empty string when "order_sn" is absent, so the
                            // payment screen still opens, with no order number. Request code 12
                            // pairs with onActivityResult.
                            String no = jsonObject.optString("order_sn");
                            startActivityForResult(ToolsMall.PayIntent(context, no), 12);
                            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
                        } catch (Exception e) {
                            onJsonError(e);
                        }

                    }
                });

        }
    }

    /**
     * Sends the card number and activation code. Any successful response, whose data is not read,
     * sets the user group to 2, reports success and closes with result 23, like a completed
     * payment.
     */
    private void btnActive(String cardno, String password) {

        // 参数
        HashMap<String, String> map = new HashMap<>();
        map.put("cardno", cardno);
        map.put("password", password);

        // 请求网络
        new ToolsHttp(context, "http://api.mall.example/index.php/rrg/recharge/activate").setMap(map)
            .start(new ToolsHttpCallback() {
                @Override
                public void onJsonData(String dataStr, String hintStr) {
                    super.onJsonData(dataStr, hintStr);

                    ToolsUser.saveUserGroup(2);
                    showSnackbar(mWeb, "恭喜!激活成功");
                    setResult(23);
                    finish();
                }
            });
    }

}
