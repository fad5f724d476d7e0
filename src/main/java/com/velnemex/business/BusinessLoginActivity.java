/*
 * Merchant sign-in screen that checks the phone and password fields, posts them to the login
 * endpoint, and finishes once the request succeeds. With "mode" 1 it hands result code 23 back to
 * its caller. Any other mode opens BusinessActivity instead. Registration and password recovery
 * are started for results under request codes 17 and 18. A code-23 result from registration ends
 * this screen the same way a login does, while one from recovery fills in the two fields.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.rrgl.R;

import java.util.HashMap;

/**
 * 商家入驻-登录
 */
public class BusinessLoginActivity extends BaseActivity {

    private Context context;
    /**
     * Read from the "mode" extra with default 0. Only 1 switches to returning a result; any other
     * value opens BusinessActivity after login.
     */
    private int mode;//0普通登录1mpos登录

    private EditText editPhone;
    private EditText editPassword;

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
        setContentView(R.layout.activity_business_login);

        context = this;
        mode = getIntent().getIntExtra("mode", 0);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        //沉浸式代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the status bar is made translucent so the layout can draw beneath
            // it.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        findViewById(R.id.item0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, BusinessRegisterActivity.class);
                // Request code 17 marks the registration result in onActivityResult.
                startActivityForResult(in, 17);
            }
        });

        findViewById(R.id.item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, BusinessForgetActivity.class);
                // Request code 18 marks the password-recovery result, whose extras fill in the
                // fields.
                startActivityForResult(in, 18);
            }
        });

        editPhone = (EditText) findViewById(R.id.phone);

        editPassword = (EditText) findViewById(R.id.password);
        editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action starts a login, but returning true consumes every editor
                // action from this field.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    toLogin();
                }
                return true;
            }
        });

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin();
            }
        });
    }

    private void toLogin() {
        String strPhone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone)) {
            editPhone.setError("账号必须填写！");
            editPhone.requestFocus();
            return;
        }
        editPhone.setError(null);

        String strPassword = editPassword.getText().toString().trim();
        // Only the lower bound is enforced here: five characters are rejected, and longer
        // passwords pass unchecked.
        if (TextUtils.isEmpty(strPassword) || strPassword.length() < 6) {
            editPassword.setError("密码长度6-16位！");
            editPassword.requestFocus();
            return;
        }
        editPassword.setError(null);

        HashMap<String, String> map = new HashMap<>();
        map.put("user_name", strPhone);
        map.put("password", strPassword);

        String url = "https://app.mall.example/index.php/rrg/customer/login";
        // Sends user_name and password as form fields. The callback below runs only for a response
        // that ToolsHttp passes on as data; nothing here handles a failure.
        new ToolsHttp(context, url).setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                // MPOS mode returns code 23 with no data Intent, so the caller can only learn that
                // the login succeeded.
                if (1 == mode) {
                    setResult(23);
                } else {
                    //跳转商家入驻
                    Intent in = new Intent(context, BusinessActivity.class);
                    startActivity(in);
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 23 is acted on; cancelled or other results leave the screen as it is.
        if (resultCode == 23) {
            if (requestCode == 17) {
                // A finished registration is handled like a login, without passing
                // through toLogin.
                if (1 == mode) {
                    setResult(23);
                } else {
                    Intent in = new Intent(context, BusinessActivity.class);
                    startActivity(in);
                }
                finish();
            } else if (requestCode == 18) {
                // The recovered credentials are only filled in. The user still has to press login,
                // which runs the usual checks in toLogin.
                String phone = data.getStringExtra("phone");
                String password = data.getStringExtra("password");
                editPhone.setText(phone);
                editPassword.setText(password);
            }
        }
    }
}
