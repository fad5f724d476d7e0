/*
 * Shows the merchant's income summary: total, withdrawable, income, in-progress and withdrawn
 * amounts. The data is fetched from the income endpoint each time the screen resumes, so it is
 * also refreshed after returning from the deposit screen. The withdrawable amount is kept in money
 * to allow or block the withdraw button. Each successful load sets result code 23, which makes the
 * dashboard fragment that opened this screen reload.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.rrgl.R;

import org.json.JSONObject;

public class BusinessIncomeActivity extends BaseActivity {

    private Context context;

    private TextView text;
    private TextView text00;
    private TextView text01;
    private TextView text10;
    private TextView text11;

    //可提现金额
    private float money;

    @Override
    protected void onResume() {
        super.onResume();
        initData();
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
        setContentView(R.layout.activity_business_income);
        context = this;
        initView();
    }

    private void initData() {
        // Only the data part of the response reaches onJsonData. The labels found in initView must
        // already exist, which holds because onCreate runs before onResume.
        new ToolsHttp(context, "https://app.store.example/index.php/rrg/customer/income").start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                try {
                    JSONObject data = new JSONObject(dataStr);

                    String total = ToolsText.getMoneyNoSymbol(data.optString("total"));
                    text.setText(total);

                    String withdraw = ToolsText.getMoneyNoSymbol(data.optString("withdraw"));//可提现金额
                    // If the parse fails, execution jumps to onJsonError. money then keeps its
                    // previous value, which is 0 before the first successful load.
                    money = Float.valueOf(withdraw);
                    text00.setText(withdraw);

                    String in = ToolsText.getMoneyNoSymbol(data.optString("in"));//收入金额
                    String cashing = ToolsText.getMoneyNoSymbol(data.optString("cashing"));//提现中
                    text01.setText(in);
                    text10.setText(cashing);

                    String fact = ToolsText.getMoneyNoSymbol(data.optString("fact"));//已提现
                    // The result is set on every successful load, so whenever this screen closes
                    // the caller sees 23 and reloads. The withdrawn amount goes along as the
                    // "total" extra.
                    setResult(23, new Intent().putExtra("total", fact));
                    text11.setText(fact);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        text = (TextView) findViewById(com.kaola.sdk.R.id.text);
        text00 = (TextView) findViewById(R.id.text00);
        text01 = (TextView) findViewById(R.id.text01);
        text10 = (TextView) findViewById(R.id.text10);
        text11 = (TextView) findViewById(R.id.text11);

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // money is 0 until data arrives, so a tap before the first load only shows the
                // insufficient-balance toast.
                if (money <= 0.0f) {
                    ToolsToast.showToast("可提现余额不足！");
                } else {
                    startActivity(new Intent(context, BusinessDepositActivity.class));
                }
            }
        });
    }
}
