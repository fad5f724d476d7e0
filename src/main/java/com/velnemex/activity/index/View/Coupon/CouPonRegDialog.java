/*
 * First step of the registration coupon flow. The screen only forwards the "coupon_value" extra it
 * was started with to CouPonRegValueDialog, where the amount is shown. Tapping view_coupon_res
 * opens that dialog and closes this one. The window fills the screen and is centered, as in the
 * other coupon dialogs.
 */
package com.velnemex.activity.index.View.Coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velnemex.all.BaseActivity;
import com.velnemex.rrgl.R;

/**
 * 注册-- 红包
 */

public class CouPonRegDialog extends BaseActivity {
    private Context context;
    private String coupon_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon_reg);
        Create();
        CreateView();
        CreateDialog();
    }

    private void Create() {
        context = this;
        // The value is read here but never shown on this screen; it is only passed on, and it may
        // be null if the extra is absent.
        coupon_value = getIntent().getStringExtra("coupon_value");
    }

    private void CreateView() {
        findViewById(R.id.view_coupon_res).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent couponReg = new Intent(context,CouPonRegValueDialog.class);
                // Same key as the one read in Create, so CouPonRegValueDialog reads it back
                // unchanged.
                couponReg.putExtra("coupon_value",coupon_value);
                startActivity(couponReg);
                // Finishing right after starting the next screen means going back from the value
                // dialog does not return to this one.
                finish();
            }
        });
    }

    private void CreateDialog() {
        final Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
    }

}
