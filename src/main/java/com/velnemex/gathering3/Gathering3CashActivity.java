/*
 * Cash-payment screen that shows the amount due, received under "money", and lets the cashier key
 * the amount handed over. It displays received minus due as the change. A ViewFlipper moves past
 * the first page when the main button is tapped. Result 23 is set by the finish button, or by
 * leaving from any page after the first, and tells the caller to clear its amount.
 */
package com.velnemex.gathering3;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.rrgl.R;

import java.math.BigDecimal;

public class Gathering3CashActivity extends BaseActivity {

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
        setContentView(R.layout.wannoo_activity_gathering3_cash);
        // The due amount is kept as a string and must be a plain decimal, since initView parses it
        // with BigDecimal, which throws on null or empty.
        strMoney = getIntent().getStringExtra("money");
        initView();
    }

    private String strMoney;

    private void initView() {
        mFlipper = (ViewFlipper) findViewById(R.id.wannoo_gathering3_cash_flipper);

        final TextView money0 = (TextView) findViewById(R.id.wannoo_gathering3_cash_money);
        final TextView money00 = (TextView) findViewById(R.id.wannoo_gathering3_cash_money00);
        money0.setText(strMoney);
        money00.setText(strMoney);

        final TextView money1 = (TextView) findViewById(R.id.wannoo_gathering3_cash_money1);
        final TextView money2 = (TextView) findViewById(R.id.wannoo_gathering3_cash_money2);

        GatheringInputView inputView = (GatheringInputView) findViewById(R.id.wannoo_gathering3_cash_input);

        // Parsed once and reused for every keypad change.
        final BigDecimal decimal = new BigDecimal(strMoney);

        inputView.setOnInputListener(new GatheringInputView.OnInputListener() {
            @Override
            public void onInputChange(View v, String money) {
                money1.setText(money);
                // Example: due "12.5", received "20" gives 7.5; received "5" gives -7.5, shown
                // with its sign. The double conversion drops trailing zeros, so 20 minus 12.50
                // shows as 7.5.
                BigDecimal subtract = new BigDecimal(money).subtract(decimal);
                money2.setText(String.valueOf(subtract.doubleValue()));
            }
        });

        findViewById(R.id.wannoo_gathering3_cash_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlipper.setInAnimation(context, R.anim.in_from_right);
                mFlipper.setOutAnimation(context, R.anim.out_to_left);
                // Each tap advances one page; the layout decides what the next page holds.
                mFlipper.showNext();
            }
        });

        findViewById(R.id.wannoo_gathering3_cash_btn00).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSnackbar(v, "功能升级中…");
            }
        });

        findViewById(R.id.wannoo_gathering3_cash_btn01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(23);
                finish();
            }
        });
    }
    private ViewFlipper mFlipper;
    @Override
    public void btnFinish(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Child index 0 is the first page; being on any later page counts as done for the caller.
        if (mFlipper.getDisplayedChild() != 0) {
            setResult(23);
        }
        super.onBackPressed();
    }
}
