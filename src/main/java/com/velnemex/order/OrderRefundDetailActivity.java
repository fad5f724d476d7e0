/*
 * Shows the state of a refund for the order passed in the "orderId" extra and offers one follow-up
 * action. onCreate looks up the views, then initData fetches the details, fills the header, the
 * last reply, the status lines and the order fields, and decides whether the action button shows
 * and where it leads. The button opens either OrderRefundExpressActivity or
 * OrderRefundApplyActivity with request code 18. Any activity result of 23 runs initData again, so
 * the screen reflects the change.
 */
package com.velnemex.order;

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
import com.velnemex.rrgl.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderRefundDetailActivity extends BaseActivity {

    /**
     * Set from the refundbtn link and true only when that link equals "express_edit". The button
     * click reads it to pick the target screen. It keeps its last value when a later load returns
     * no button.
     */
    private boolean isToExpress;

    private Context context;

    private String orderId;

    /**
     * Stays null until the details load, and the phone click passes whatever value it holds at
     * that moment.
     */
    private String storePhone;

    private ImageView image0;
    private TextView textTitle;
    private TextView textMoney;
    private TextView textState;

    private ImageView image;
    private TextView textName;
    private TextView textMessage;

    private TextView textItem0;
    private TextView textItem1;
    private TextView textItem2;
    private TextView textItem3;
    private TextView textItem4;
    private TextView textItem5;

    private TextView btn;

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
        setContentView(R.layout.activity_order_refund_detail);

        context = this;

        orderId = getIntent().getStringExtra("orderId");

        // Without an order id, only a closing dialog is shown and no views or requests are set up.
        if (TextUtils.isEmpty(orderId)) {
            ToolsDialog.showHintDialog(context,
                    "传进来的订单ID有问题啊！请返回重试",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            finish();
                        }
                    });
        } else {
            initView();
            initData();
        }
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);

        new ToolsHttp(context,
                "https://app.shop.example/index.php/rrg/refund/refund_details")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        try {
                            JSONObject data = new JSONObject(dataStr);

                            // An empty or missing title image hides the banner instead of loading
                            // it.
                            String titleImg = data.optString("status_title_img");
                            if (TextUtils.isEmpty(titleImg)) {
                                image0.setVisibility(View.GONE);
                            } else {
                                ToolsImage.loader(context, titleImg, image0);
                                image0.setVisibility(View.VISIBLE);
                            }
                            textTitle.setText(data.optString("status_title"));
                            // The amount with its unit suffix is reused for textItem2, so both
                            // views show the same text.
                            final String money = data.optString("refund_amount") + "元";
                            textMoney.setText(money);
                            textState.setText(data.optString("status_body"));

                            ToolsImage.loader(context, data.optString("last_replier_img"), image);
                            textName.setText(data.optString("last_replier"));
                            JSONArray statusDetails = data.optJSONArray("status_details");
                            // Status lines are joined with newlines, so ["a","b"] becomes "a\nb".
                            // The text is cleared first so a reload does not add to the previous
                            // lines; when the array is missing, the old text stays.
                            if (statusDetails != null) {
                                textMessage.setText("");
                                int len = statusDetails.length();
                                for (int i = 0; i < len; i++) {
                                    textMessage.append((i == 0 ? "" : "\n") + statusDetails.optString(i));
                                }
                            }

                            textItem0.setText(data.optString("supplier_name"));
                            storePhone = data.optString("supplier_phone");
                            textItem1.setText(data.optString("refund_type"));
                            textItem2.setText(money);
                            textItem3.setText(data.optString("refund_reason"));
                            textItem4.setText(data.optString("refund_desc"));
                            textItem5.setText(data.optString("refund_add_time"));

                            // The button is shown only when refundbtn is present, and its label
                            // and target come from that object.
                            JSONObject refundbtn = data.optJSONObject("refundbtn");
                            if (refundbtn != null) {
                                btn.setVisibility(View.VISIBLE);
                                btn.setText(refundbtn.optString("btntext"));
                                isToExpress = TextUtils.equals("express_edit",
                                        refundbtn.optString("btnlink"));
                            } else {
                                btn.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("退款详情");

        image0 = (ImageView) findViewById(R.id.image0);
        textTitle = (TextView) findViewById(com.kaola.sdk.R.id.title);
        textMoney = (TextView) findViewById(R.id.money);
        textState = (TextView) findViewById(R.id.state);

        image = (ImageView) findViewById(com.kaola.sdk.R.id.image);
        textName = (TextView) findViewById(R.id.name);
        textMessage = (TextView) findViewById(R.id.message);

        textItem0 = (TextView) findViewById(R.id.item0);
        textItem1 = (TextView) findViewById(R.id.item1);
        textItem2 = (TextView) findViewById(R.id.item2);
        textItem3 = (TextView) findViewById(R.id.item3);
        textItem4 = (TextView) findViewById(R.id.item4);
        textItem5 = (TextView) findViewById(R.id.item5);

        findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toPhoneAddTel(context, storePhone);
            }
        });

        btn = (TextView) findViewById(R.id.btn);
        // Both targets receive the same order id, and request code 18 brings their results back to
        // onActivityResult.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent();
                if (isToExpress) {
                    intent.setClass(context, OrderRefundExpressActivity.class);
                } else {
                    intent.setClass(context, OrderRefundApplyActivity.class);
                }
                intent.putExtra("orderId", orderId);
                startActivityForResult(intent, 18);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a result of 23 from either target reloads the
        // details; the apply screen sets 23 after a successful submit.
        if (23 == resultCode) {
            initData();
        }
    }
}
