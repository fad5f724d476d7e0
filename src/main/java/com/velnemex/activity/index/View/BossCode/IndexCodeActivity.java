/*
 * Shows the card landing page and routes its three taps. The intro text opens an in-app web page,
 * the pay card requests an order and opens payment, and the scan text opens the scanner. pay sends
 * the request through ToolsHttp, and when JSON arrives it starts the payment screen with the
 * returned order number.
 */
package com.velnemex.activity.index.View.BossCode;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.rrgl.R;
import com.velnemex.user.ScanActivity;

import org.json.JSONObject;

public class IndexCodeActivity extends BaseActivity {
    private Context context;
    private CardView cardPay;
    private TextView jhBoss;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_code);

        context=this;
        CreateView();
    }

    private void CreateView() {
        cardPay=(CardView)findViewById(R.id.card_index3_pay);
        jhBoss=(TextView)findViewById(R.id.text_index_code_jhboss);
        findViewById(R.id.text_index3_bossxq).setOnClickListener(Click);
        cardPay.setOnClickListener(Click);
        jhBoss.setOnClickListener(Click);

    }

    private View.OnClickListener Click=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.text_index3_bossxq:
                    // Opens the intro page in the shared web screen with a fixed title.
                    Tools.toWebActivity(context,"Boss卡详情","https://info.shop.example/v2/index.php/app/about/bossCardIntro/pid/160");
                    break;

                case R.id.card_index3_pay:
                    pay();
                    break;
                case R.id.text_index_code_jhboss://扫码
                    com.velnemex.utils.Tools.toActicity(context, ScanActivity.class);
                    break;


            }
        }
    };

    private void pay() {
        // The request carries no parameters here; the order number comes back inside data.
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/recharge/pay_bosscard")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        super.onJsonData(data, msg);
                        try {
                            final JSONObject object = new JSONObject(data);
                            // optString does not throw when order_sn is absent, so only malformed
                            // JSON reaches the catch.
                            final String no = object.optString("order_sn");
                            // Payment opens for result with request code 12 and slides in from the
                            // bottom.
                            startActivityForResult(ToolsMall.PayIntent(context, no), 12);
                            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);

                        } catch (Exception e) {
                            // Any parse or launch failure is handed to the callback's own error
                            // handler.
                            onJsonError(e);
                        }
                    }
                });
    }
}
