/*
 * Bottom-anchored screen for cancelling one order. The user picks a reason from a radio group, the
 * reason's position becomes the "cid" code posted with the order id, and on success the screen
 * returns result code 23 and slides out.
 */
package com.velnemex.order;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.rrgl.R;

import java.util.Arrays;
import java.util.HashMap;

public class OrderCancelActivity extends BaseActivity {

    private Context context;
    private String orderID;
    private RadioGroup mRadio;
    /**
     * The array order sets the reason codes, and the binary search in btnSure requires it to be
     * ascending.
     */
    private int[] radioId = new int[]{R.id.order_cancel_radio0, R.id.order_cancel_radio1,
            R.id.order_cancel_radio2, R.id.order_cancel_radio3, R.id.order_cancel_radio4};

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
        setContentView(R.layout.activity_order_cancel);

        context = this;
        orderID = getIntent().getStringExtra("orderID");

        Window window = getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and content height.
        window.setLayout(-1, -2);
        window.setGravity(Gravity.BOTTOM);

        initView();
    }

    private void initView() {
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSure();
            }
        });
        mRadio = (RadioGroup) findViewById(R.id.radio);
    }

    private void btnSure() {
        HashMap<String, String> map = new HashMap<>();
        // Radios 0 to 3 send cid 1 to 4, and radio 4 sends 9. A negative search result, such as
        // when nothing is checked, also passes the index < 4 test.
        int index = Arrays.binarySearch(radioId, mRadio.getCheckedRadioButtonId());

        map.put("cid", (index < 4) ? "" + (index + 1) : "9");
        map.put("order_id", orderID);

        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/order/order_cancel")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        try {
                            ToolsToast.showToast("订单已取消");

                            // OrderFragment reloads page 1 when it receives result 23 for request
                            // code 55.
                            OrderCancelActivity.this.setResult(23);
                            OrderCancelActivity.this.finish();
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Slide-out counterpart of the in_from_bottom animation the caller plays when opening this
        // screen.
        overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
    }

}
