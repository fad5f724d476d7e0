/*
 * Shows a level-introduction page in a web view, loaded from a URL the server returns, and lets
 * the user pay for the upgrade, optionally after picking a gift pack and a delivery address.
 * initData fetches the page info and sets haveGift, the amount and the gift list. The two buttons
 * then open another screen, switch to the gift panel, or place an order through toGift or toPay. A
 * returned order number opens a payment screen with request code 12, and the address picker uses
 * request code 18 to fill addressId, which toGift requires. Back and the title-bar finish button
 * leave the gift panel first whenever the web view is hidden.
 */
package com.velnemex.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.activity.mall.View.AddressIndex.AddressActivity;
import com.velnemex.adapter.AdapterUpgradeNewGift;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoUpgradeNewList;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.rrgl.R;
import com.velnemex.submit.SubmitCity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 等级介绍
 */
public class UpgradeNewActivity extends BaseActivity {

    /**
     * Forwards resume to Tools.uMengOnResume, paired with the pause call below.
     */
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

    private WebView mWeb;

    private View mMenuBtn;

    private TextView mWebBtn;

    private TextView mTextMoney;

    private View mGift;

    private TextView mGiftHint;

    private boolean haveGift;

    private View addressEmpty;

    private View addressHave;

    private TextView addressHaveName;

    private TextView addressHavePhone;

    private TextView addressHaveAddress;

    private AdapterUpgradeNewGift mAdapter;

    /**
     * "-2" marks that no address has been picked yet; toGift refuses to order while this is empty
     * or "-2".
     */
    private String addressId = "-2";

    /**
     * Read from the "type" intent extra, sent as the "type" parameter of every request, picks the
     * button layout and is saved as the user group after a successful payment.
     */
    private int type ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_upgrade_new);

        context = this;

        // Falls back to 1 when the extra is absent, which gives the "立即升级" layout.
        type = getIntent().getIntExtra("type", 1);

        initView();
        initData();
    }

    /**
     * Posts the type and, on success, fills the web view, amount and gift list; called from
     * onCreate and again on each pull-to-refresh.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "" + type);

        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/recharge/get_recharge_info")
           .setMap(map)
           .start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    JSONObject object = new JSONObject(dataStr);

                    // Prefers "url_new" and falls back to "url" only when the former is missing or
                    // empty.
                    String url = object.optString("url_new");
                    if (TextUtils.isEmpty(url)) {
                        url = object.optString("url");
                    }
                    mWeb.loadUrl(url);

                    // Only a pack_flag of 1 turns the gift flow on; any other value clears
                    // haveGift, so a refresh can switch it off.
                    haveGift = (ToolsText.getInt(object.optString("pack_flag")) == 1);

                    // Enables the web button once the info has arrived.
                    mWebBtn.setEnabled(true);
                    mTextMoney.setText(object.optString("amount"));

                    if (haveGift) {
                        String notice = object.optString("notice");
                        mGiftHint.setText(notice);
                        // The hint is hidden when the server sends no notice text.
                        mGiftHint.setVisibility(TextUtils.isEmpty(notice) ? View.GONE : View.VISIBLE);

                        mTextMoney.setText(object.optString("amount"));

                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<InfoUpgradeNewList>>(){}.getType();
                        // If "pack" is missing, optJSONArray gives null and the toString call
                        // throws, which lands in the catch below.
                        ArrayList<InfoUpgradeNewList> list = gson.fromJson(object.optJSONArray("pack").toString(), listType);
                        mAdapter.setData(list);
                    }
                } catch (Exception e) {
                    // JSON or parsing failures are passed to the callback's onJsonError.
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {

        setTitleText("等级介绍");

        mWeb = findViewById(R.id.wannoo_upgrade_new_web);
        WebSettings webSettings = mWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置使用够执行JS脚本
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        final TextView loading = (TextView) findViewById(R.id.wannoo_upgrade_new_hint);
        mWeb.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only progress 100 hides the hint; otherwise it shows the percent, e.g. 42
                // becomes "42%" over "详情加载中".
                if (newProgress > 99) {
                    loading.setVisibility(View.INVISIBLE);
                } else {
                    loading.setText(newProgress + "%\n详情加载中");
                }
            }
        });
        // The hint starts visible so progress is shown from the first load.
        loading.setVisibility(View.VISIBLE);
        mWeb.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When Tools.toActivityByUrl handles the URL the page does not navigate; otherwise
                // the default handling applies.
                if (Tools.toActivityByUrl(context, url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        mWebBtn = findViewById(R.id.wannoo_upgrade_new_web_btn);

        mMenuBtn = findViewById(R.id.wannoo_upgrade_new_menu);
        TextView mBtn = findViewById(R.id.wannoo_upgrade_new_menu_btn);
        // Type 1 shows the bottom menu with the upgrade text and hides the web button; any other
        // type shows the web button and hides the menu, with the menu button reading "去付款".
        if (type == 1) {
            mBtn.setText("立即升级");
            mWebBtn.setVisibility(View.GONE);
            mMenuBtn.setVisibility(View.VISIBLE);
        } else {
            mBtn.setText("去付款");
            mWebBtn.setVisibility(View.VISIBLE);
            mMenuBtn.setVisibility(View.GONE);
        }
        mWebBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 1 the web button opens InviteCode2Activity; otherwise it shows the gift
                // panel when haveGift is set, or orders directly.
                if (1 == type) {
                    Tools.toActicity(context, InviteCode2Activity.class);
                } else {
                    if (haveGift) {
                        showGiftView();
                    } else {
                        toPay();
                    }
                }
            }
        });

        mGift = findViewById(R.id.wannoo_upgrade_new_gift);
        mGiftHint = findViewById(R.id.wannoo_upgrade_new_gift_hint);

        addressEmpty = findViewById(R.id.wannoo_mine_grade_upgrade_gift_address_empty);
        addressHave = findViewById(R.id.wannoo_mine_grade_upgrade_gift_address_have);

        // Both the empty and the filled address panel open the same picker.
        addressEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddress();
            }
        });
        addressHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddress();
            }
        });

        addressHaveName = addressHave.findViewById(R.id.wannoo_mine_grade_upgrade_gift_address_have_name);
        addressHavePhone = addressHave.findViewById(R.id.wannoo_mine_grade_upgrade_gift_address_have_phone);
        addressHaveAddress = addressHave.findViewById(R.id.wannoo_mine_grade_upgrade_gift_address_have_address);

        final SwipeRefreshLayout mSwipe = findViewById(R.id.wannoo_mine_grade_upgrade_gift_swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.wannoo_theme);
        // Refreshing re-requests the info but stops the spinner at once, without waiting for the
        // response.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView mRecycler = findViewById(R.id.wannoo_mine_grade_upgrade_gift_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterUpgradeNewGift();
        mRecycler.setAdapter(mAdapter);

        mTextMoney = findViewById(R.id.wannoo_upgrade_new_menu_text);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With gifts, a press while the web view is visible opens the gift panel; a press
                // while the panel is showing places the gift order. Without gifts it pays
                // directly.
                if (haveGift) {
                    if (View.GONE == mWeb.getVisibility()) {
                        toGift();
                    } else {
                        showGiftView();
                    }
                } else {
                    toPay();
                }
            }
        });
    }

    /**
     * Swaps the web view for the gift panel and moves the action to the menu button; other methods
     * detect this state by the web view being GONE.
     */
    private void showGiftView() {
        setTitleText("选择礼包");

        mGift.setVisibility(View.VISIBLE);
        mWeb.setVisibility(View.GONE);

        mMenuBtn.setVisibility(View.VISIBLE);
        mWebBtn.setVisibility(View.GONE);
    }

    /**
     * Reverses showGiftView, restoring the title and showing the web button whatever the type.
     */
    private void hideGiftView() {
        setTitleText("等级介绍");

        mWeb.setVisibility(View.VISIBLE);
        mGift.setVisibility(View.GONE);

        mWebBtn.setVisibility(View.VISIBLE);
        mMenuBtn.setVisibility(View.GONE);
    }

    /**
     * Opens the address picker with request code 18, passing "-1" when addressId is empty so the
     * picker always gets a value.
     */
    private void toAddress() {
        startActivityForResult(new Intent(context, AddressActivity.class)
                .putExtra("addressId", TextUtils.isEmpty(addressId) ? "-1" : addressId)
            , 18);
    }

    /**
     * Orders with a gift: needs a selected gift id and an address other than empty or "-2",
     * toasting the missing item otherwise, then sends type, pack_id and aid.
     */
    private void toGift() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "" + type);

        String giftId = mAdapter.getGiftId();
        if (TextUtils.isEmpty(giftId)) {
            ToolsToast.showToast("请选择礼包");
        } else {
            map.put("pack_id", giftId);
            // Checked only after a gift is chosen, so a user missing both sees the gift toast
            // first.
            if (TextUtils.isEmpty(addressId) || TextUtils.equals("-2", addressId)) {
                ToolsToast.showToast("请输入您的收货地址");
            } else {
                map.put("aid", addressId);

                new ToolsHttp(context, "http://app.shop.example/index.php/rrg/recharge/pay_order")
                    .setMap(map)
                    .start(new ToolsHttpCallback() {
                        @Override
                        public void onJsonData(String dataStr, String hintStr) {
                            super.onJsonData(dataStr, hintStr);
                            try {
                                JSONObject object = new JSONObject(dataStr);
                                String no = object.optString("order_sn");
                                // Request code 12 is matched in onActivityResult; the payment
                                // screen slides in from the bottom.
                                startActivityForResult(ToolsMall.PayIntent(context, no), 12);
                                overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
                            } catch (Exception e) {
                                onJsonError(e);
                            }
                        }
                    });
            }
        }
    }

    /**
     * Orders without a gift, sending only the type, then opens the same payment screen as toGift.
     */
    private void toPay() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "" + type);

        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/recharge/pay_order")
            .setMap(map)
            .start(new ToolsHttpCallback() {
                @Override
                public void onJsonData(String dataStr, String hintStr) {
                    super.onJsonData(dataStr, hintStr);
                    try {
                        JSONObject object = new JSONObject(dataStr);
                        String no = object.optString("order_sn");
                        startActivityForResult(ToolsMall.PayIntent(context, no), 12);
                        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
                    } catch (Exception e) {
                        onJsonError(e);
                    }
                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only when both request and result codes are 12 is the payment treated as complete: the
        // group is saved, result 23 set and the screen closed.
        if (requestCode == 12 && resultCode == 12) {
            ToolsUser.saveUserGroup(type);
            setResult(23);
            finish();
        } else if (requestCode == 18 && data != null) {
            // The picker returns the chosen address as the "city" parcelable; a null extra leaves
            // everything unchanged.
            SubmitCity city = data.getParcelableExtra("city");
            if (city != null) {
                addressId = city.getId();

                // The filled panel replaces the empty one as soon as any address comes back, even
                // if its id is empty or "-2".
                if (addressHave.getVisibility() != View.VISIBLE) {
                    addressHave.setVisibility(View.VISIBLE);
                    addressEmpty.setVisibility(View.GONE);
                }
                // The text fields are filled only for a usable id, so an empty or "-2" id leaves
                // the previous text in place.
                if (TextUtils.isEmpty(addressId) || TextUtils.equals("-2", addressId)) {
                } else {
                    addressHaveName.setText(city.getName());
                    addressHavePhone.setText(city.getPhone());
                    addressHaveAddress.setText(city.getWord());
                }
            }
        }
        // Runs for every request code after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void btnFinish(View v) {
        // While the gift panel is showing, the finish button returns to the page instead of
        // closing the screen.
        if (View.GONE == mWeb.getVisibility()) {
            hideGiftView();
        } else {
            super.btnFinish(v);
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the finish button: it first leaves the gift panel, and only closes
        // from the page view.
        if (View.GONE == mWeb.getVisibility()) {
            hideGiftView();
        } else {
            super.onBackPressed();
        }
    }
}
