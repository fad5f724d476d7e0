/*
 * Activates a gold membership from a card number and an activation code. The button handler checks
 * both fields and sets or clears their errors. Only when both are non-empty does it post them to
 * the activation endpoint as cardno and password. On success it stores user group 2 locally, shows
 * a toast, returns result code 23 and finishes. finish is overridden so that the soft keyboard is
 * also hidden whenever the screen closes.
 */
package com.velnemex.activity.index;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.rrgl.R;

import java.util.HashMap;

public class IndexRateActivateActivity extends BaseActivity {

    private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_index_rate_activate);

        // The input manager is fetched here and again lazily in keyboardHide, so keyboardHide
        // works whichever path sets it first.
        if (manager == null) {
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        initView();
    }

    private void initView() {
        setTitleText("激活金牌");

        final EditText edit0 = (EditText) findViewById(R.id.edit0);
        final EditText edit1 = (EditText) findViewById(R.id.edit1);

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 卡号
                String str0 = edit0.getText().toString().trim();
                // The input is trimmed, so a field of only spaces counts as empty and stops the
                // request. The error is cleared on valid input so that a stale message does not
                // stay on the field.
                if (TextUtils.isEmpty(str0)) {
                    edit0.setError("卡号不能为空");
                    return;
                } else {
                    edit0.setError(null);
                }

                // 激活码
                String str1 = edit1.getText().toString().trim();
                if (TextUtils.isEmpty(str1)) {
                    edit1.setError("激活码不能为空");
                    return;
                } else {
                    edit1.setError(null);
                }

                btnActive(str0, str1);
            }
        });
    }

    /**
     * 激活金牌会员
     */
    private void btnActive(String str0, String str1) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cardno", str0);
        map.put("password", str1);

        ToolsHttp tools = new ToolsHttp(context,
                "https://app.shop.example/index.php/rrg/recharge/activate");
        tools.setMap(map);
        tools.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                // Runs only when ToolsHttpCallback delivers JSON data. The group is saved before
                // the screen closes.
                ToolsUser.saveUserGroup(2);
                ToolsToast.showToast("恭喜!激活成功");
                // 23 is the same result code IndexShopActivity checks for when deciding to reload.
                setResult(23);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        keyboardHide();
    }

    protected void keyboardHide() {
        if (manager == null) {
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // getCurrentFocus is null when no view holds focus; then there is no window token to hide
        // from, and nothing is done.
        if (getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
