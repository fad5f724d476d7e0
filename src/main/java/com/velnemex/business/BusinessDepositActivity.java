/*
 * Lets a merchant withdraw funds. Each onResume reloads the bank name, account number and
 * withdrawable amount from the transfer endpoint, and the amount also caps what can be typed into
 * the edit box. A withdrawal needs a non-empty amount and a password, taken either from the cached
 * psdStr or from a DialogPassword prompt. The amount and password are then posted to the cash
 * endpoint: success reloads the figures, and code 501005 clears the cached password and starts the
 * withdrawal again. The account button opens the account list on a tap and offers a password reset
 * on a long press.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogPassword;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.rrgl.R;

import java.util.HashMap;

import org.json.JSONObject;

public class BusinessDepositActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);

        // Loading here rather than in onCreate refreshes the figures on first display and after
        // returning from the account list or reset screens; the views exist because onCreate runs
        // first.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    private Context context;
    private TextView text0;
    private TextView text1;
    private EditText edit;
    private TextView text2;

    /**
     * The withdrawable amount from the last load, used as the input cap; it is 0 until the first
     * reply arrives.
     */
    private float money;
    /**
     * The cached withdrawal password; while it is empty, toDeposit asks for one through
     * DialogPassword.
     */
    private String psdStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business_deposit);

        context = this;
        initView();
    }

    private void initData() {
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/customer/transfer").start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                try {
                    JSONObject jsonData = new JSONObject(dataStr);
                    text0.setText(ToolsText.getMoneyNoSymbol(jsonData.getString("bank_name")));
                    text1.setText(ToolsText.getMoneyNoSymbol(jsonData.getString("bank_number")));
                    String moneyStr = ToolsText.getMoneyNoSymbol(jsonData.getString("withdraw"));

                    // A value that is not a number throws here and goes to onJsonError; a negative
                    // value shows a toast but is still displayed below.
                    money = Float.valueOf(moneyStr);
                    if (money < 0) {
                        ToolsToast.showToast("可提现金额出问题啦!请稍后重试");
                    }

                    text2.setText("可提现金额：" + moneyStr);
                    // The box is prefilled with the full amount, and the cursor is moved to its
                    // end.
                    edit.setText(moneyStr);
                    edit.setSelection(moneyStr.length());
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        setTitleText("我要提现");

        text0 = findViewById(R.id.text0);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(com.kaola.sdk.R.id.text2);

        edit = findViewById(R.id.edit);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done key submits, but returning true consumes every editor action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    toDeposit();
                }
                return true;
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input above the cap is replaced by the cap: with money 100.5, typing 200 sets
                // the text to "100.5". That setText calls this watcher again, but 100.5 is not
                // above the cap, so it stops there. Unparsable text such as a lone "." is ignored
                // by the empty catch.
                if (s.length() > 0) {
                    try {
                        float m = Float.valueOf(s.toString());
                        if (m > money) {
                            edit.setText("" + money);
                            edit.setSelection(("" + money).length());
                        }

                        ToolsText.edit(s, edit);
                    } catch (Exception e) {}
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        View btn0 = findViewById(R.id.btn0);
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, BusinessAccountListActivity.class));
            }
        });
        btn0.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToolsDialog.showSureDialogCancelableTrue(context, "忘记提现密码？点击去重置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, BusinessForgetActivity.class);
                        // Mode 1 is read by BusinessForgetActivity, whose meaning is defined
                        // there.
                        intent.putExtra("mode", 1);
                        startActivity(intent);
                    }
                });
                // Returning true consumes the long press, so releasing does not also run the
                // click listener.
                return true;
            }
        });

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDeposit();
            }
        });
    }

    private void toDeposit() {
        final String editStr = edit.getText().toString().trim();
        if (TextUtils.isEmpty(editStr)) {
            edit.setError("请正确填写提现金额");
            edit.requestFocus();
            return;
        } else {
            edit.setError(null);
        }

        // A password cached from an earlier attempt is reused without asking again.
        if (!TextUtils.isEmpty(psdStr)) {
            toDeposit(editStr);
        } else {
            DialogPassword dialogPassword = new DialogPassword(context);
            dialogPassword.setOnPasswordListener(new DialogPassword.PasswordBack() {
                @Override
                public void passwordBack(String str) {
                    psdStr = str;
                    toDeposit(editStr);
                }
            });
        }
    }

    /**
     * Posts the amount and the cached password to the cash endpoint; it is called only after
     * psdStr has been set.
     */
    private void toDeposit(final String editStr) {
        HashMap<String, String> map = new HashMap<>();
        map.put("amount", editStr);
        map.put("password", psdStr);
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/customer/cash").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                // Reloading after a successful withdrawal updates the shown balance and the input
                // cap.
                initData();
                showSnackbar(text0, "恭喜！提现成功，请耐心等待");
            }

            @Override
            public void onJsonOtherCode(int state, String hintStr) {
                // For the server's code 501005, the hint is shown; on dismissal the cached
                // password is cleared and toDeposit() reruns, which rereads the amount and asks
                // for the password again.
                if (501005 == state) {
                    ToolsDialog.showHintDialog(context, hintStr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            psdStr = "";
                            toDeposit();
                        }
                    });
                } else {
                    // Every other code goes to the default ToolsHttpCallback handling.
                    super.onJsonOtherCode(state, hintStr);
                }
            }
        });
    }

}
