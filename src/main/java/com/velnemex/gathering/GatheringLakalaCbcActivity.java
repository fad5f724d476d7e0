/*
 * Collects a code typed by the user, checks it, and posts it as terminal_no to a terminal-bind
 * endpoint. When that request's JSON callback runs, it shows a toast and finishes with RESULT_OK
 * so the caller can act on it. The keyboard's done action and the button share one check in
 * btnSure, which reaches toActivate only when the trimmed input is exactly nine characters.
 */
package com.velnemex.gathering;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.rrgl.R;

import java.util.HashMap;

public class GatheringLakalaCbcActivity extends BaseActivity {

    /**
     * Set in onCreate and passed to ToolsHttp as the request's context.
     */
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
        setContentView(R.layout.activity_gathering_lakala_cbc);
        context = this;

        setTitleText("拉卡拉收款");

        final EditText mEdit = (EditText) findViewById(R.id.edit);
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions are still consumed, because the listener returns true
                // either way.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    btnSure(mEdit);
                }
                return true;
            }
        });

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSure(mEdit);
            }
        });
    }

    /**
     * Trimmed empty input gets the required-field error and "12345678" (eight characters) gets the
     * format error. Only nine characters go on to the request, and setError marks the field
     * without leaving the screen.
     */
    private void btnSure(EditText mEdit) {
        String cbc = mEdit.getText().toString().trim();
        if (TextUtils.isEmpty(cbc)) {
            mEdit.setError("必须填写CBC码");
        } else if (9 != cbc.length()) {
            mEdit.setError("请正确填写CBC码");
        } else {
            toActivate(cbc);
        }
    }

    private void toActivate(String cbc) {
        HashMap<String, String> map = new HashMap<>();

        map.put("terminal_no", cbc);

        new ToolsHttp(context, "https://app.vendor.example/index.php/rrg/chLklPay/terminal_bind")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        ToolsToast.showToast("激活成功");
                        // The result and finish happen only inside this callback, so the screen
                        // stays open until it runs.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 18 with result code 12 is passed upward as RESULT_OK and closes this screen
        // as well.
        if (18 == requestCode
                && 12 == resultCode) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
