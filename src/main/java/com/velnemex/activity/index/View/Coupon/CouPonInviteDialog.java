/*
 * Shows a coupon amount, passed in the "coupon_value" extra, in a screen-filling centered window
 * that closes when the close image is tapped. onCreate first reads the extra, then binds the
 * views, then sizes the window. CreateView must run after Create because it displays the value
 * Create stored.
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
 * 红包
 */

public class CouPonInviteDialog extends BaseActivity {
    private Context context;
    private String coupon_value;
    private TextView couponInvite;     //金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cou_pon_invite);
        Create();
        CreateView();
        CreateDialog();
    }

    private void Create() {
        context = this;
        // This is null when the launching intent carries no "coupon_value" extra.
        coupon_value = getIntent().getStringExtra("coupon_value");
    }

    private void CreateView() {
        couponInvite = (TextView) findViewById(R.id.text_coupon_invite);
        // Appending "" turns a null value into the literal text "null" rather than empty text.
        couponInvite.setText(coupon_value + "");

        findViewById(R.id.image_dialog3_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void CreateDialog() {
        final Window window = getWindow();
        // Both dimensions fill the screen, so the dialog layout covers the whole display instead
        // of wrapping its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
    }
}
