/*
 * Collects a return shipment's tracking number and courier company for an order and sends them to
 * the server. onCreate reads orderId from the launching intent and, if it is present, initView
 * wires the submit button to toSure. toSure checks both fields, posts them with the order id, and
 * on a successful reply shows a toast and closes with result code 23.
 */
package com.velnemex.order;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.rrgl.R;

import java.util.HashMap;

/**
 * 填写快递单号
 */
public class OrderRefundExpressActivity extends BaseActivity {

    private Context context;

    /**
     * Order id taken from the launching intent; it is sent with the tracking data under order_id.
     */
    private String orderId;

    private EditText edit0;
    private EditText edit1;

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
        setContentView(R.layout.activity_order_refund_express);

        context = this;

        orderId = getIntent().getStringExtra("orderId");
        // A null or empty id only shows a hint dialog that closes the screen on confirm; initView
        // is skipped, so the fields and button are never wired.
        if (TextUtils.isEmpty(orderId)) {
            ToolsDialog.showHintDialog(context, "传进来的订单ID有问题啊！请返回重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            initView();
        }
    }

    private void initView() {
        setTitleText("申请退款");

        edit0 = (EditText) findViewById(R.id.edit0);
        edit1 = (EditText) findViewById(R.id.edit1);
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSure();
            }
        });
    }

    private void toSure() {
        // Input is trimmed, so whitespace-only counts as empty. The fields are checked in order,
        // and the first empty one gets the error and focus and stops the method before any request
        // is sent.
        String expressNumber = edit0.getText().toString().trim();
        if (TextUtils.isEmpty(expressNumber)) {
            edit0.setError("请填写快递单号");
            edit0.requestFocus();
            return;
        } else {
            // Clears an error left on the field by an earlier failed attempt.
            edit0.setError(null);
        }

        String expressCompany = edit1.getText().toString().trim();
        if (TextUtils.isEmpty(expressCompany)) {
            edit1.setError("请输入快递公司");
            edit1.requestFocus();
            return;
        } else {
            edit1.setError(null);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("express_serial_number", expressNumber);
        map.put("express_company", expressCompany);
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/refund/express_edit").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                try {

                    ToolsToast.showToast("快递单号提交成功");

                    // Result code 23 reports the successful submission to the caller before the
                    // screen closes.
                    setResult(23);
                    finish();

                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

}
