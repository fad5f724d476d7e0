/*
 * Collects card expiry, security code and an SMS code for a payment whose channel, bank id, amount
 * and phone arrive as intent extras, then posts all of them to an order endpoint. initView checks
 * the extras first. A missing channelId, bankID or money, or a missing phone, shows a dialog that
 * finishes with result code 11 before any field is wired. Tapping the code button opens a
 * DialogVerify whose entry goes to toCode, which requests the SMS. Its success starts a countdown
 * on the button through the shared handler, time and runnable fields. btn checks the three fields
 * in order, and after the order response a dialog finishes with result code 23.
 */
package com.velnemex.gathering;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogVerify;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.rrgl.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class GatheringUnionpayCardActivity extends BaseActivity {

    private Context context;
    private String strPhone;
    /**
     * Assigned only after the extras checks pass. btn runs only from listeners set after that
     * point, so the field is set whenever btn reads it.
     */
    private EditText editTime;

    private EditText editCvv;
    private EditText editCode;
    private String channelId;
    private String bankId;
    private String money;

    /**
     * Main-thread handler used only by the resend countdown; onDestroy clears it so the countdown
     * stops updating btnCode once the screen is gone.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private TextView btnCode;
    /**
     * Seconds left on the resend countdown, reset to 60 each time a code is sent successfully.
     */
    private int time = 60;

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
    protected void onDestroy() {
        // A null token removes every pending post and message, including the countdown runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gathering_unionpay_card);
        this.context = this;

        initView();
    }

    private void initView() {
        setTitleText("银联大额支付");

        Intent intent = getIntent();
        channelId = intent.getStringExtra("channelId");
        bankId = intent.getStringExtra("bankID");
        money = intent.getStringExtra("money");

        // The order request needs all three values, so returning here leaves no fields wired; the
        // dialog's button is the way out.
        if (TextUtils.isEmpty(channelId)
                || TextUtils.isEmpty(bankId)
                || TextUtils.isEmpty(money)) {
            ToolsDialog.showHintDialog(context,
                    "订单信息出错!请返回重试",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(11);
                            finish();
                        }
                    });
            return;
        }

        strPhone = intent.getStringExtra("phone");
        if (TextUtils.isEmpty(strPhone)) {
            ToolsDialog.showHintDialog(context,
                    "该信用卡添加的手机号有误，请重新绑定该卡！",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(11);
                            finish();
                        }
                    });
            return;
        }


        initViewHead();

        String cardName = intent.getStringExtra("cardName");
        TextView textCard = findViewById(R.id.card);
        textCard.setText(cardName);

        editTime = findViewById(com.kaola.sdk.R.id.time);
        editCvv = findViewById(R.id.cvv);
        TextView textPhone = findViewById(R.id.phone);
        textPhone.setText(strPhone);
        editCode = findViewById(R.id.code);
        // Any editor action on the code field submits, since actionId is not checked, and the
        // event is always consumed.
        editCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                btn();
                return true;
            }
        });
        btnCode = findViewById(R.id.get_code);
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog and hands the instance to toCode, so it can be
                // dismissed once the send succeeds.
                final DialogVerify dialogVerify = new DialogVerify(context);
                dialogVerify.setOnVerifyListener(new DialogVerify.VerifyEdit() {
                    @Override
                    public void verify(String verify) {
                        toCode(verify, dialogVerify);
                    }
                });
            }
        });

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn();
            }
        });
    }

    private void initViewHead() {
        TextView textMoney = findViewById(R.id.money);
        // money is shown exactly as received, with only the currency suffix appended.
        textMoney.setText(money + "元");

        final View layout = findViewById(R.id.layout);
        final View layout1 = findViewById(R.id.layout1);
        final View arrow = findViewById(R.id.arrow);

        TextView time = findViewById(R.id.time0);
        Calendar calendar = Calendar.getInstance();
        // Shows today's date as yyyy-MM-dd, using the device's default time zone and locale.
        SimpleDateFormat gs = new SimpleDateFormat("yyyy-MM-dd");
        String format = gs.format(calendar.getTime());
        time.setText(format);

        // Toggle the detail section and the arrow
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap swaps the two views: if the details are visible they hide and the arrow
                // shows, otherwise the reverse.
                if (View.VISIBLE == layout1.getVisibility()) {
                    layout1.setVisibility(View.GONE);
                    arrow.setVisibility(View.VISIBLE);
                } else {
                    layout1.setVisibility(View.VISIBLE);
                    arrow.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fields are checked in the order expiry, security code, SMS code. The first empty one gets an
     * error and focus and the rest are not checked. Fields that pass have earlier errors cleared.
     * Only emptiness is checked here, not length or format.
     */
    private void btn() {
        final String strTime = editTime.getText().toString().trim();
        if (TextUtils.isEmpty(strTime)) {
            editTime.setError("请正确输入卡片有效期");
            editTime.requestFocus();
            return;
        } else {
            editTime.setError(null);
        }

        String strCvv = editCvv.getText().toString().trim();
        if (TextUtils.isEmpty(strCvv)) {
            editCvv.setError("请正确输入卡背面三位安全码");
            editCvv.requestFocus();
            return;
        } else {
            editCvv.setError(null);
        }

        String strCode = editCode.getText().toString().trim();
        if (TextUtils.isEmpty(strCode)) {
            editCode.setError("请正确输入验证码");
            editCode.requestFocus();
            return;
        } else {
            editCode.setError(null);
        }

        HashMap<String, String> map = new HashMap<>();
        // Keys are the endpoint's parameter names; phone_no comes from the intent extra and cannot
        // be edited on this screen.
        map.put("channel_id", channelId);
        map.put("price", money);
        map.put("cb_id", bankId);
        map.put("exp_date", strTime);
        map.put("cvn2", strCvv);
        map.put("phone_no", strPhone);
        map.put("sms_code", strCode);

        new ToolsHttp(context, "https://app.vendor.example/index.php/rrg/channelPay/order")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            ToolsDialog.showHintDialog(context, "恭喜！支付成功", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Result 23 is set only when the user confirms the success
                                    // dialog, not as soon as the response arrives.
                                    setResult(23);
                                    finish();
                                }
                            });
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void toCode(String verify, final DialogVerify dialogVerify) {
        HashMap<String, String> map = new HashMap<>();
        // type is always "7". appid is "2" or "3" depending on which package check matches first,
        // and when neither matches the key is left out rather than sent empty.
        map.put("type", "7");
        map.put("phone", strPhone);
        map.put("img_code", verify);

        String appId;
        if (Tools.isPackageLakala()) {
            appId = "2";
        } else if (Tools.isPackageHuas()) {
            appId = "3";
        } else {
            appId = "";
        }
        if (!TextUtils.isEmpty(appId)) {
            map.put("appid", appId);
        }

        new ToolsHttp(context, "https://app.vendor.example/index.php/rrg/sms/sms_send")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            // The verify dialog is dismissed here, after the send has succeeded.
                            dialogVerify.dismiss();

                            // Countdown before the code can be requested again
                            btnCode.setEnabled(false);
                            time = 60;
                            // Posting at once makes the first run show 59s immediately. Each run
                            // decrements and reposts itself after one second until time reaches 0.
                            // At that point the button shows the retry label and is re-enabled,
                            // about 59 seconds after the send.
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    time--;
                                    btnCode.setText(time + "s");
                                    if (time < 1) {
                                        btnCode.setText("重新获取");
                                        btnCode.setEnabled(true);
                                    } else {
                                        handler.postDelayed(this, 1000L);
                                    }
                                }
                            };
                            handler.post(runnable);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }
}
