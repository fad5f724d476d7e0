/*
 * Runs one of three phone-verified flows, chosen from the launch intent: account registration,
 * login password reset, or withdrawal password recovery. Each flow shows only its own fields.
 * Requesting an SMS code first passes an image-verification dialog, then calls sms_send; on
 * success a Handler-driven countdown locks the code button. Every text change in the mode's fields
 * recalculates whether the submit button is enabled. Submitting validates fields in a fixed order
 * and sends exactly one HTTP request for the current mode. On success the activity finishes with
 * result code 23.
 */
package com.velnemex.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogPassword;
import com.velnemex.all.wannoo.DialogVerify;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.rrgl.R;

import java.util.HashMap;

/**
 * 注册 Or 找回密码
 */

public class RegisterActivity extends BaseActivity implements TextWatcher {

    /**
     * Holds this activity, captured in onCreate for the dialogs and HTTP helpers created inside
     * anonymous listeners.
     */
    private Context context;

    private EditText editPhone;
    private EditText editCode;
    private TextView btnCode;
    private EditText editPsd;
    private EditText editPsd2;
    private EditText editInvite;

    private TextView btn;

    /**
     * Assigned only in mode 2; editPsd is assigned only in modes 0 and 1, editInvite only in mode
     * 0 and editPsd2 only in mode 1, so any other mode must not dereference them.
     */
    private EditText editIdcard;

    //独自实现倒计时
    private Handler handler = new Handler();
    /**
     * Stays null until the first successful code request, and is never reset afterwards; the phone
     * watcher uses null as "no countdown has ever started".
     */
    private Runnable runnable;
    /**
     * Seconds left on the SMS countdown; reset to 60 for every successful code request.
     */
    private int time = 60;

    /**
     * Chosen once in onCreate and never changed, so every branch on it is stable for the
     * activity's lifetime.
     */
    private int mode;//0--注册   1--忘记密码    2--找回提现密码

    private String userkey;//注册或忘记密码时不空
    /**
     * Set only by the DialogPassword callback in mode 2; while it is empty, toPayPassword refuses
     * to send the request.
     */
    private String strPayPassword;//提现密码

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
        setContentView(R.layout.activity_register);
        this.context = this;

        userkey = getIntent().getStringExtra("userkey");
        // A missing or empty userkey forces mode 2 whatever the "mode" extra says. With a userkey
        // present, the extra decides and defaults to 0, for example no extra gives registration.
        mode = TextUtils.isEmpty(userkey) ? 2 : getIntent().getIntExtra("mode", 0);

        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.text_register_title)).setText(1 == mode ? "忘记密码" : 2 == mode ? "找回提现密码" : "注册");

        findViewById(R.id.image_register_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn = (TextView) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn();
            }
        });

        editPhone = (EditText) findViewById(R.id.phone);
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Once any countdown has started, runnable is non-null, so phone edits stop
                // toggling the code button and only the countdown re-enables it.
                if (runnable == null)
                    btnCode.setEnabled(editable.length() > 0);
                setBtnEnable();
            }
        });

        editCode = (EditText) findViewById(R.id.code);
        editCode.addTextChangedListener(this);

        btnCode = (TextView) findViewById(R.id.get_code);
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is captured final here, so the code is sent to the number as it was
                // when the button was tapped, even if the field changes while the dialog is open.
                final String strPhone = editPhone.getText().toString().trim();
                if (TextUtils.isEmpty(strPhone) || !ToolsText.isPhone(strPhone)) {
                    editPhone.setError(getString(R.string.login_error_phone));
                    editPhone.requestFocus();
                } else {
                    // The dialog's verify callback passes the typed image code to toCode together
                    // with the dialog, so toCode can dismiss it once the SMS request succeeds.
                    final DialogVerify dialogVerify = new DialogVerify(context);
                    dialogVerify.setOnVerifyListener(new DialogVerify.VerifyEdit() {
                        @Override
                        public void verify(String editText) {
                            toCode(strPhone, editText, dialogVerify);
                        }
                    });
                }
            }
        });

        // The login password block is hidden and the ID card and withdrawal-password views are
        // shown, because mode 2 never sends a login password.
        if (2 == mode) {//找回提现密码
            findViewById(R.id.psd_layout).setVisibility(View.GONE);//账号密码隐藏
            editIdcard = (EditText) findViewById(R.id.idcard);
            editIdcard.addTextChangedListener(this);
            editIdcard.setVisibility(View.VISIBLE);
            final TextView textPayPassword = (TextView) findViewById(R.id.pay);
            textPayPassword.setVisibility(View.VISIBLE);
            textPayPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogPassword dialogPassword = new DialogPassword(context, 1);
                    dialogPassword.setOnPasswordListener(new DialogPassword.PasswordBack() {
                        @Override
                        public void passwordBack(String password) {
                            // Storing the password and then calling btn() submits straight away
                            // when the other fields are already valid. Otherwise btn() stops at
                            // the first invalid field.
                            strPayPassword = password;
                            textPayPassword.setText("******");
                            btn();
                        }
                    });
                }
            });
        } else {
            editPsd = (EditText) findViewById(R.id.password);
            editPsd.addTextChangedListener(this);
            if (0 == mode) {//注册
                btn.setText("注册");
                editPsd.setHint("设置登录密码");
                View invite = findViewById(R.id.invite_layout);
                editInvite = (EditText) findViewById(R.id.invite);
                editInvite.addTextChangedListener(this);
                // Whatever the IME action, the editor action on the last field submits and reports
                // the event as handled.
                editInvite.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        btn();
                        return true;
                    }
                });
                findViewById(R.id.invite_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = ContactsContract.Contacts.CONTENT_URI;
                        Intent intent = new Intent(Intent.ACTION_PICK, uri);
                        // Request code 18 is the only one onActivityResult handles; it fills the
                        // invite field with the picked contact's number.
                        startActivityForResult(intent, 18);
                    }
                });
                invite.setVisibility(View.VISIBLE);

                View protocol = findViewById(R.id.protocol_layout);
                findViewById(R.id.protocol).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tools.toWebActivity(context, "用户协议", "http://wap.shop.example/v2/index.php?c=protocol&a=appuser");
                    }
                });
                protocol.setVisibility(View.VISIBLE);
            } else {//忘记密码
                // The confirmation field exists only for password reset, where btn() requires it
                // to match the first password.
                editPsd2 = (EditText) findViewById(R.id.password2);
                editPsd2.addTextChangedListener(this);
                editPsd2.setVisibility(View.VISIBLE);

                editPsd2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        btn();
                        return true;
                    }
                });
            }
        }
    }

    private void toCode(final String strPhone, String verify, final DialogVerify dialogVerify) {
        HashMap<String, String> map = new HashMap<>();
        // Maps the screen mode to the server's SMS type: mode 0 sends "1", mode 1 sends "2", mode
        // 2 sends "4".
        map.put("type", 0 == mode ? "1" : 1 == mode ? "2" : "4");//短信类型：1--注册   2--忘记密码    4--找回提现密码
        map.put("phone", strPhone);
        map.put("img_code", verify);
        //来源标识，按包名区分
        String appid = Tools.isPackageLakala() ? "2" : Tools.isPackageHuas() ? "3" : "";
        // The appid key is left out entirely when neither package check matches, rather than being
        // sent empty.
        if (!TextUtils.isEmpty(appid))
            map.put("appid", appid);
        // A token is attached only for withdrawal-password recovery (mode 2); registration and
        // login reset send the request without one.
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/sms/sms_send")
                .setMap(map)
                .setIsToken(2 == mode)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            // Runs when ToolsHttp delivers data. Any exception while dismissing
                            // the dialog or starting the countdown goes to onJsonError instead of
                            // escaping the callback.
                            dialogVerify.dismiss();
                            btnCode.setEnabled(false);
                            time = 60;
                            // Trace: time starts at 60 and the first run happens immediately,
                            // showing 59s. Each later run waits 1000 ms, so after 59 runs time
                            // reaches 0, "0s" is replaced by the retry text and the button is
                            // enabled again.
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    time--;
                                    btnCode.setText(time + "s");
                                    if (time < 1) {
                                        btnCode.setText("重新获取");
                                        btnCode.setEnabled(true);
                                    } else {
                                        handler.postDelayed(this, 1000);
                                    }
                                }
                            };
                            // A new request replaces the runnable reference. Because the button
                            // stays disabled during a countdown, two countdowns cannot normally
                            // overlap.
                            handler.post(runnable);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending countdown stops it from posting again and updating btnCode after
        // the activity is gone.
        if (runnable != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, only that data is present. The picker is reachable only in
        // mode 0, where editInvite exists.
        if (requestCode == 18 && data != null) {
            String phone = Tools.getPhoneContacts(context, data);
            if (TextUtils.isEmpty(phone)) {
                // An empty number is reported as a likely missing contacts permission, and the
                // invite field is left unchanged.
                ToolsDialog.showHintDialogCancelableTrue(context, "号码为空，请确认是否已开启通讯录权限", null);
            } else {
                editInvite.setText(phone);
            }
        }
    }

    /**
     * Checks fields in order: phone, SMS code, then the mode's own fields. It stops at the first
     * failure with an error and focus on that field. Each passed field has its error cleared, so
     * stale messages do not linger.
     */
    private void btn() {
        //手机号
        final String strPhone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone) || !ToolsText.isPhone(strPhone)) {
            editPhone.setError(getString(R.string.login_error_phone));
            editPhone.requestFocus();
            return;
        }
        editPhone.setError(null);

        //验证码
        final String strCode = editCode.getText().toString().trim();
        if (TextUtils.isEmpty(strCode)) {
            editCode.setError(getString(R.string.register_code));
            editCode.requestFocus();
            return;
        }
        editCode.setError(null);

        // Mode 2 needs only a non-empty ID card here; the withdrawal password itself is checked in
        // toPayPassword.
        if (2 == mode) {//找回提现密码
            String strIdcard = editIdcard.getText().toString().trim();
            if (TextUtils.isEmpty(strIdcard)) {
                editIdcard.setError("请输入身份证号码");
                editIdcard.requestFocus();
                return;
            }
            editIdcard.setError(null);

            toPayPassword(strPhone, strCode, strIdcard);

        } else {//注册   or    忘记密码
            // Registration and password reset send userkey in their requests, so an empty key ends
            // the flow with a dialog whose confirm closes the screen.
            if (TextUtils.isEmpty(userkey)) {
                ToolsDialog.showSureDialog(context, "出问题啦！请离开当前界面重新进入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        finish();
                    }
                });
                return;
            }

            //密码
            String strPsd = editPsd.getText().toString().trim();
            if (TextUtils.isEmpty(strPsd)) {
                editPsd.setError(getString(R.string.register_error_password));
                editPsd.requestFocus();
                return;
            }
            editPsd.setError(null);

            if (1 == mode) {//忘记密码
                String strPsd2 = editPsd2.getText().toString().trim();
                // An empty confirmation and a mismatch share one error; for example "abc" and
                // "abd" fail, and so does "abc" with an empty second field.
                if (TextUtils.isEmpty(strPsd2) || !strPsd.equals(strPsd2)) {
                    editPsd2.setError(getString(R.string.register_error_password2));
                    editPsd2.requestFocus();
                    return;
                }
                editPsd2.setError(null);

                toPassword(strPhone, strCode, strPsd);

            } else {//注册
                // Registration requires a non-empty invite value, which is sent as com_phone.
                String strInvite = editInvite.getText().toString().trim();
                if (TextUtils.isEmpty(strInvite)) {
                    editInvite.setError(getString(R.string.register_invite));
                    editInvite.requestFocus();
                    return;
                }
                editInvite.setError(null);

                toRegister(strPhone, strCode, strPsd, strInvite);
            }
        }
    }

    /**
     * The request carries the SMS code as "code", while toPassword sends it as "smscode".
     */
    private void toRegister(final String strPhone, String strCode, final String strPsd, String strInvite) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", strPhone);
        map.put("password", strPsd);
        map.put("userkey", userkey);
        map.put("code", strCode);
        map.put("com_phone", strInvite);
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/phone/register")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            ToolsToast.showToast("恭喜！注册成功");
                            Intent data = new Intent();
                            // The caller receives the phone number and the plain password under
                            // "phone" and "password" with result code 23. toPassword returns the
                            // same extras.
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

    /**
     * Resets the login password with the SMS code and userkey, then finishes the same way as
     * registration.
     */
    private void toPassword(final String strPhone, String strCode, final String strPsd) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", strPhone);
        map.put("password", strPsd);
        map.put("userkey", userkey);
        map.put("smscode", strCode);
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/phone/resetpwd")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            ToolsToast.showToast("恭喜！密码重置成功");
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

    /**
     * Nothing is sent until the withdrawal password has been set through the dialog. A toast asks
     * for it, and the user must submit again after setting it.
     */
    private void toPayPassword(String strPhone, String strCode, String strIdcard) {
        if (TextUtils.isEmpty(strPayPassword)) {
            ToolsToast.showToast("请先设置您的提现密码");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("phone", strPhone);
            map.put("smscode", strCode);
            map.put("newpwd", strPayPassword);
            map.put("idcard", strIdcard);
            // setIsToken is not called here, so the request uses whatever token setting ToolsHttp
            // has by default.
            new ToolsHttp(context, "https://app.shop.example/index.php/rrg/setting/reset_paypwd")
                    .setMap(map)
                    .start(new ToolsHttpCallback() {
                        @Override
                        public void onJsonData(String dataStr, String hintStr) {
                            super.onJsonData(dataStr, hintStr);
                            try {
                                ToolsToast.showToast("恭喜！提现密码重置成功");
                                // Unlike the other two flows, this result carries no extras, only
                                // result code 23.
                                setResult(23);
                                finish();
                            } catch (Exception e) {
                                onJsonError(e);
                            }
                        }
                    });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    /**
     * Shared by the code, password, confirmation, invite and ID card fields; the phone field has
     * its own watcher that also calls setBtnEnable.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        setBtnEnable();
    }

    /**
     * && binds tighter than ||, so this reads: phone and code non-empty, and one mode clause true.
     * Short-circuiting means only the current mode's fields are read, which keeps the null fields
     * of other modes untouched. Example: in mode 1, phone, code, password and confirmation must
     * all be non-empty.
     */
    private void setBtnEnable() {
        btn.setEnabled(editPhone.getText().length() > 0 && editCode.length() > 0
                && (0 == mode
                && editPsd.getText().length() > 0 && editInvite.getText().length() > 0//注册模式
                || 1 == mode && editPsd.getText().length() > 0 && editPsd2.getText().length() > 0//忘记密码模式
                || 2 == mode && editIdcard.getText().length() > 0));//找回提现密码模式
    }
}
