/*
 * Shows a payout account screen whose look depends on the "state" and "info" extras, and opens
 * ApproveAccountAddActivity to add or rebind an account. States 1, 3 and 4 show the card from the
 * info JSON, with a state button and, for 4, an error text; any other state shows only an add
 * entry. When the add screen returns result code 23, the same code is passed up and this screen
 * closes.
 */
package com.velnemex.approve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsImage;
import com.velnemex.rrgl.R;

import org.json.JSONObject;

public class ApproveAccountActivity extends BaseActivity {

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
        setContentView(R.layout.activity_approve_account);

        context = this;

        initView();
    }

    private void initView() {
        setTitleText("提现账户");

        Intent intent = getIntent();

        final TextView btn  = (TextView) findViewById(R.id.btn);
        final View showrelative = findViewById(R.id.relative_account);
        final View  showfragment = findViewById(R.id.fragment_account);
        final int state = intent.getIntExtra("state", -1);

        loge.e("state___" + state + "____" + intent.getStringExtra("info"));

        // Any state other than 1, 3 or 4, including -1 when the extra is missing, shows only the add
        // entry. That state is passed on to the add screen as is.
        if (state !=1 && state != 3 && state != 4) {
            btn.setVisibility(View.GONE);
            showrelative.setVisibility(View.GONE);
            showfragment.setVisibility (View.VISIBLE);
            showfragment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toAddActivity(state);

                }
            });

        } else {
            //1.审核通过 3.审核中 4.绑定失败
            String bankBg = null;
            String bankNo = null;
            String bankError = null;

            try {
                // A missing or malformed info extra throws here and is swallowed, leaving all
                // three values null. A missing key gives an empty string from optString instead.
                JSONObject info = new JSONObject(intent.getStringExtra("info"));
                bankBg = info.optString("background");
                bankNo = info.optString("cardNumber");
                bankError = info.optString("errorMessage");

            } catch (Exception e) {

            }

            final ImageView image = (ImageView) findViewById(com.kaola.sdk.R.id.image);
            ToolsImage.loaderTheme(context, bankBg, image);
            // Tapping the card passes the state unchanged, while the button below turns state 1
            // into 9.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toAddActivity(state);

                }
            });

            TextView text = (TextView) findViewById(com.kaola.sdk.R.id.text);
            text.setText(bankNo);

            btn.setText(1 == state ? "换绑"
                    : 3 == state ? "审核中" : 4 == state ? "绑定失败" : "状态异常");
            btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, ApproveAccountAddActivity.class);

                    if (1 == state) { //审核通过后 直接换绑
                        intent.putExtra("state", 9);

                    } else { //其余状态 正常
                        intent.putExtra("state", state);

                    }

                    // Both entries use request code 18, but onActivityResult checks only the
                    // result code.
                    startActivityForResult(intent, 18);

                }
                 
            });

            TextView state_error = (TextView)findViewById(R.id.error);
            // Only state 4 fills the error text; states 1 and 3 keep the layout's default.
            if (4 == state) {

                state_error.setText(bankError);
            }



        }
    }

    //去绑定提现账户
    private void toAddActivity(int state) {

        Intent intent = new Intent(context, ApproveAccountAddActivity.class);
        intent.putExtra("state", state);
        startActivityForResult(intent, 18);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child result of 23 is passed up the same way and this screen closes; other results
        // leave it open.
        if (23 == resultCode) {
            setResult(23);
            finish();
        }
    }


}
