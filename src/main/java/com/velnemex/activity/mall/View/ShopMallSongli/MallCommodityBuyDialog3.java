/*
 * Shows a gift order confirmation screen filled from the launching Intent's price, quantity and
 * shipping extras, and submits the order once a contact phone is entered. onCreate binds the views
 * before CreateData fills them. Both buttons share one listener, which either finishes or calls
 * btnSure. btnSure posts the order and, on success, opens the payment screen for a result. When
 * that screen returns result code 12, onActivityResult forwards its returned Intent to
 * MallCommodityBuyDialog4.
 */
package com.velnemex.activity.mall.View.ShopMallSongli;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import java.math.BigDecimal;

public class MallCommodityBuyDialog3 extends BaseActivity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mall_commodity_buy3);
        //设置dialog全屏
        Window win = getWindow();
        // Stretches the window to fill the screen in both directions, after setContentView has
        // attached the layout.
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        context = MallCommodityBuyDialog3.this;
        // CreateView must run first, because CreateData writes into the text views it looks up.
        CreateView();
        CreateData();
    }

    private TextView testprice;
    private TextView showPrice;
    private TextView showNum;
    private TextView showYouf;
    private EditText getPhone;
    private void CreateView() {
        testprice = (TextView) findViewById(R.id.text_buy3_price);
        showPrice = (TextView) findViewById(R.id.text_buy3_showprice);
        showNum = (TextView) findViewById(R.id.text_buy3_num);
        showYouf = (TextView) findViewById(R.id.text_buy3_youf);
        getPhone = (EditText) findViewById(R.id.edit_buy3_getphone);

        findViewById(R.id.dialog_goods_details_buy_colesd).setOnClickListener(Click);
        findViewById(R.id.card_buy1_next).setOnClickListener(Click);
    }

    /**
     * Keeps the "quantity" extra so btnSure sends the same count that CreateData shows; for
     * example, "2" appears as "商品数量：x2".
     */
    private String numChoice;
    private void CreateData() {
        Intent intent = getIntent();
        String price = intent.getStringExtra("price");
        numChoice = intent.getStringExtra("quantity");

        // All three extras are parsed with Double.valueOf, so a missing extra or non-numeric text
        // throws here and onCreate does not complete.
        Double store_fare = Double.valueOf(intent.getStringExtra("store_fare"));
        Double Dprice = Double.valueOf(price);
        Double DnumChoice = Double.valueOf(numChoice);
        // The total is price times quantity as exact decimals, so price "10" and quantity "2" give
        // "商品金额：¥20.00", and "9.99" and "3" give "¥29.97".
        String amountText = "商品金额：¥"+(BigDecimal.valueOf(Dprice).multiply(BigDecimal.valueOf(DnumChoice)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());

        testprice.setText("¥" + price);
        showNum.setText("商品数量：" + "x"+numChoice);
        // The Double is unboxed for the comparison: a fare of 0 shows the free-shipping text,
        // while a fare of 8.5 shows "¥8.5".
        if (store_fare==0){
            showYouf.setText("免运费");
        }else showYouf.setText("¥" + store_fare);
        // The range passed starts at index 5, which is the "¥" after the five-character label, and
        // ends at the text length, so it covers the currency sign and the whole total.
        ToolsText.setTextTwoColor(showPrice,amountText,5,amountText.length(),0xFFFF3355);

    }

    /**
     * One listener serves both the close and the next button and chooses by view id.
     */
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_goods_details_buy_colesd:
                    finish();
                    break;
                case R.id.card_buy1_next:
                    //进入支付页面
                    btnSure();
                    break;
            }
        }
    };

    private void btnSure() {
        Intent intent = getIntent();
        // Without a contact phone, nothing is sent and only a toast appears.
        if (TextUtils.isEmpty(getPhone.getText().toString())) {
            ToolsToast.showLongToast("请先填写联系人电话");
        } else {
            // good_id and sku_id come from the Intent that opened this screen, and is_gift_order
            // is fixed to "1".
            AjaxParams params = new AjaxParams();
            params.put("token", ToolsUser.getUserToken());
            params.put("good_id", intent.getStringExtra("good_id"));//实物商品id
            params.put("quantity", ""+intent.getStringExtra("numChoice"));
            params.put("sku_id", intent.getStringExtra("sku_id"));//skuid
            params.put("contributor_phone", "" + getPhone.getText().toString());//联系人电话
            params.put("is_gift_order", "1");//赠送标识 1赠送
            params.put("quantity",numChoice);

            // The progress dialog is closed in both callbacks: in the finally block on success, so
            // parse errors also close it, and directly on failure.
            final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");
            loge.e("订单提交");
            http.post("https://app.mall.example/index.php/rrg/order/pay_order", params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    loge.e("订单结算__  " + t);
                    try {
                        JSONObject object = new JSONObject(t);
                        int code = object.optInt("code");
                        String msg = object.optString("msg");
                        // Only code 0 is expected to carry a data object; its order_sn goes to
                        // ToolsMall.PayIntent, and the payment screen starts with request code 12.
                        // Other codes show the server msg, in a dialog for 400003 and as a toast
                        // otherwise.
                        if (0 == code) {
                            JSONObject data = object.getJSONObject("data");
                            String no = data.optString("order_sn");
                            //进入支付
                            startActivityForResult(ToolsMall.PayIntent(context,no,false),12);
                            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);

                        } else if (400003 == code) {
                            Tools.error404Dialog(context, msg);
                        } else {
                            ToolsToast.showLongToast(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loge.er(e);
                        ToolsToast.showLongToast("JSON解析异常");
                    } finally {
                        show.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    ToolsToast.showLongToast("网络异常,请检查后重试");
                    show.dismiss();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check uses the result code rather than the request code. The returned Intent is
        // reused with only its target class changed, so its extras, such as the share fields
        // MallCommodityBuyDialog4 reads, carry over.
        if (12 == resultCode){
            data.setClass(context, MallCommodityBuyDialog4.class);
            startActivity(data);
        }
    }
}
