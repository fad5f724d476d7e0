/*
 * Shows the coupon amount received in the "coupon_value" extra in a full-screen, centered window.
 * It is the second step after CouPonRegDialog, which forwards the value. The close image finishes
 * the activity. Create must run before CreateView, because CreateView displays the stored value.
 */
package com.velnemex.activity.index.View.Coupon;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.rrgl.R;

/**
 * 金额
 */

public class CouPonRegValueDialog extends BaseActivity{
    private Context context;
    private String coupon_value;
    private TextView couponInvite;     //金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon_reg_value);
        Create();
        CreateView();
        CreateDialog();
    }

    private void Create() {
        context = this;
        // This is null if the starting intent did not include the extra.
        coupon_value = getIntent().getStringExtra("coupon_value");
    }
    private void CreateView() {
        couponInvite = (TextView) findViewById(R.id.text_coupon_invite);
        findViewById(R.id.image_dialog3_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // No "" is appended here, so a missing extra shows as empty text rather than the word
        // "null".
        couponInvite.setText(coupon_value);
    }

    private void CreateDialog() {
        final Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
    }
}
