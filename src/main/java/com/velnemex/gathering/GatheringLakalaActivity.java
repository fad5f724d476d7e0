/*
 * Single-button screen that opens GatheringLakalaCbcActivity with request code 18. When that
 * screen returns RESULT_OK, this one finishes with result 23, the same success code the other
 * gathering screens pass back.
 */
package com.velnemex.gathering;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.rrgl.R;

/**
 * 拉卡拉收款
 */
public class GatheringLakalaActivity extends BaseActivity {

    private Context context;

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
        setContentView(R.layout.activity_gathering_lakala);
        context = this;

        setTitleText("拉卡拉收款");

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, GatheringLakalaCbcActivity.class), 18);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK on request 18 counts as success; a cancel or any other result leaves this
        // screen open.
        if (18 == requestCode && RESULT_OK == resultCode) {
            //支付成功。。。
            setResult(23);
            finish();
        }
    }

}
