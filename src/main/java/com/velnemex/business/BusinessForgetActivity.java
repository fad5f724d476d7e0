/*
 * Lets a user reset either the login password or the withdrawal password, and the integer "mode"
 * extra picks which one: 1 means withdrawal, anything else means login. The user enters a phone
 * number and passes an image-code dialog to request an SMS code. Then the code is submitted with
 * the new password as a form map through ToolsHttp. A successful SMS request starts a 60-second
 * countdown on the button through the shared handler and runnable fields, and onDestroy cancels
 * it. Withdrawal mode takes its password from a separate dialog kept in payStr, while login mode
 * reads two text fields and returns phone and password to the caller with result code 23.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogPassword;
import com.velnemex.all.wannoo.DialogVerify;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.rrgl.R;

import java.util.HashMap;

/**
 * 忘记密码
 */
public class BusinessForgetActivity extends BaseActivity {

    /**
     * Kept so the anonymous listeners and callbacks can pass the activity to dialogs and
     * ToolsHttp.
     */
    private Context context;

    /**
     * Read once in onCreate; only the value 1 switches to the withdrawal flow, so any other value
     * behaves like 0.
     */
    private int mode; // 0忘记登陆密码，1忘记提现密码

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so
     * countdown ticks run on the UI thread and may update the button.
     */
    private Handler handler = new Handler();
    /**
     * Holds the latest countdown task so onDestroy can remove it; each successful SMS request
     * replaces it.
     */
    private Runnable runnable;

    /**
     * Withdrawal password returned by DialogPassword; stays null until the dialog reports back,
     * and toPayForget refuses to submit while it is empty.
     */
    private String payStr;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the matching call in onPause.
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
        setContentView(R.layout.activity_business_forget);

        context = this;

        // A missing extra gives 0, the login-password flow.
        mode = getIntent().getIntExtra("mode", 0);

        initView();
    }

    private void initView() {
        setTitleText(1 == mode ? "忘记提现密码" : "忘记密码");

        // 手机
        final EditText editPhone = (EditText) findViewById(R.id.phone);
        // 获取验证码
        final TextView btnCode = (TextView) findViewById(R.id.get_code);
        btnCode.setOnClickListener(new View.OnClickListener() {
            // Lives on the listener rather than per request, so every countdown shares it; it is
            // reset to 60 on each successful request.
            private int time = 60;
            @Override
            public void onClick(View v) {
                final String strPhone = editPhone.getText().toString().trim();
                // Only emptiness is checked before opening the image-code dialog.
                if (TextUtils.isEmpty(strPhone)) {
                    editPhone.setError(getString(R.string.register_error_phone));
                    editPhone.requestFocus();
                } else {
                    editPhone.setError(null);
                    // The SMS request is sent only from this dialog's callback, with the phone
                    // captured at click time and the code typed into the dialog.
                    final DialogVerify dialogVerify = new DialogVerify(context);
                    dialogVerify.setOnVerifyListener(new DialogVerify.VerifyEdit() {
                        @Override
                        public void verify(String str) {
                            toCode(strPhone, str, dialogVerify);
                        }

                        private void toCode(String strPhone, String verify, final DialogVerify dialogVerify) {
                            HashMap<String, String> map = new HashMap<>();
                            // Mode 1 sends type "6", any other mode sends "5".
                            map.put("type", (1 == mode ? "6" : "5"));
                            map.put("phone", strPhone);
                            map.put("img_code", verify);
                            // The appid key is added only when one of the package checks matches;
                            // the Lakala check runs first, so it wins if both match, and with
                            // neither match the key is omitted.
                            String s = "";
                            if (Tools.isPackageLakala()) {
                                s = "2";
                            } else if (Tools.isPackageHuas()) {
                                s = "3";
                            }
                            if (!TextUtils.isEmpty(s)) {
                                map.put("appid", s);
                            }
                            new ToolsHttp(
                                    context, "http://app.shop.example/index.php/rrg/sms/sms_send"
                            ).setMap(map).start(new ToolsHttpCallback() {
                                @Override
                                public void onJsonData(String dataStr, String hintStr) {
                                    super.onJsonData(dataStr, hintStr);
                                    try {
                                        dialogVerify.dismiss();
                                        // Pins the current width so swapping the label to the
                                        // countdown text does not resize the button.
                                        int width = btnCode.getWidth();
                                        btnCode.setWidth(width);
                                        btnCode.setEnabled(false);
                                        btnCode.setText(R.string.waiting);
                                        time = 60;
                                        // Trace: time starts at 60, the first run is posted at
                                        // once and shows "59s", and each later run comes 1000 ms
                                        // after the previous one; on the run where time drops to 0
                                        // the label becomes the retry text and the button is
                                        // enabled again, about 59 seconds after it was disabled.
                                        runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                time -= 1;
                                                btnCode.setText(time + "s");
                                                if (time < 1) {
                                                    btnCode.setText(R.string.register_code_retry);
                                                    btnCode.setEnabled(true);
                                                } else {
                                                    handler.postDelayed(this, 1000);
                                                }
                                            }
                                        };
                                        handler.post(runnable);
                                    } catch (Exception e) {
                                        // Any exception while updating the views is passed to the
                                        // callback's own error handling.
                                        onJsonError(e);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
        // 验证码
        final EditText editCode = (EditText) findViewById(R.id.code);
        // 新密码
        final EditText editPassword = (EditText) findViewById(R.id.password);
        // 重复新密码
        final EditText editPassword2 = (EditText) findViewById(R.id.password2);
        // 提现密码
        final TextView btnPay = (TextView) findViewById(R.id.pay);
        // Withdrawal mode hides both new-password fields and shows the pay button, so the password
        // comes from the dialog instead.
        if (1 == mode) {
            editPassword.setVisibility(View.GONE);
            editPassword2.setVisibility(View.GONE);
            btnPay.setVisibility(View.VISIBLE);
        }
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's result goes into payStr, and the button shows a fixed mask rather
                // than the entered value.
                new DialogPassword(context, 1)
                        .setOnPasswordListener(new DialogPassword.PasswordBack() {
                            @Override
                            public void passwordBack(String str) {
                                payStr = str;
                                btnPay.setText("******");
                            }
                        });
            }
        });
        // Checks run in order, phone then SMS code; the first empty field gets the error and the
        // focus, and only when both are filled does mode choose the submit flow.
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPhone = editPhone.getText().toString().trim();
                if (TextUtils.isEmpty(strPhone)) {
                    editPhone.setError(getString(R.string.register_error_phone));
                    editPhone.requestFocus();
                } else {
                    editPhone.setError(null);
                    String strCode = editCode.getText().toString().trim();
                    if (TextUtils.isEmpty(strCode)) {
                        editCode.setError(getString(R.string.register_error_code));
                        editCode.requestFocus();
                    } else {
                        editCode.setError(null);
                        if (1 == mode) {
                            toPayForget(strPhone, strCode);
                        } else {
                            toForget(strPhone, strCode);
                        }
                    }
                }
            }

            private void toPayForget(String strPhone, String strCode) {
                // pwd and repwd both carry payStr because the dialog yields a single entry.
                if (TextUtils.isEmpty(payStr)) {
                    ToolsToast.showToast("请设置6位提现密码");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone", strPhone);
                    map.put("pwd", payStr);
                    map.put("repwd", payStr);
                    map.put("sms_code", strCode);
                    new ToolsHttp(
                            context, "http://app.shop.example/index.php/rrg/customer/chgpaypwd"
                    ).setMap(map).start(new ToolsHttpCallback() {
                        @Override
                        public void onJsonData(String dataStr, String hintStr) {
                            super.onJsonData(dataStr, hintStr);
                            try {
                                ToolsToast.showToast("恭喜！提现密码重置成功");
                                // Closes the screen only after the success toast.
                                finish();
                            } catch (Exception e) {
                                onJsonError(e);
                            }
                        }
                    });
                }
            }

            // The trimmed password must be 6 to 16 characters inclusive, e.g. "abc12" is rejected
            // and "abc123" accepted, and the confirmation must match it exactly.
            private void toForget(final String strPhone, String strCode) {
                final String strPsd = editPassword.getText().toString().trim();
                if (TextUtils.isEmpty(strPsd)
                        || strPsd.length() < 6
                        || strPsd.length() > 16) {
                    editPassword.setError(getString(R.string.register_error_password));
                    editPassword.requestFocus();
                } else {
                    editPassword.setError(null);
                    final String strPsd2 = editPassword2.getText().toString().trim();
                    if (TextUtils.isEmpty(strPsd2)
                            || !strPsd2.equals(strPsd)) {
                        editPassword2.setError(getString(R.string.register_error_password2));
                        editPassword2.requestFocus();
                    } else {
                        editPassword2.setError(null);
                        // Both password fields are sent as entered so the server receives the pair
                        // alongside the SMS code.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("phone", strPhone);
                        map.put("pwd", strPsd);
                        map.put("repwd", strPsd2);
                        map.put("sms_code", strCode);
                        new ToolsHttp(
                                context, "http://app.shop.example/index.php/rrg/customer/chgpwd"
                        ).setMap(map).start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String dataStr, String hintStr) {
                                super.onJsonData(dataStr, hintStr);
                                try {
                                    ToolsToast.showToast("恭喜！密码重置成功");

                                    // Hands the phone and the new password back to the starting
                                    // activity under result code 23 before finishing.
                                    Intent data = new Intent();
                                    data.putExtra("phone", strPhone);
                                    data.putExtra("password", strPsd);
                                    setResult(23, data);
                                    finish();
                                } catch (Exception e) {
                                    onJsonError(e);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Removes a pending countdown tick so it cannot touch the button after the activity is
     * destroyed; runnable is null if no SMS request ever succeeded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
