/*
 * Collects a withdrawal amount, asks for a pay password on a separate screen, then submits the
 * withdrawal through the presenter. Create reads the withdrawable amount, labels, remark and
 * target id from the launching Intent and builds the presenter, and CreateView then fills the
 * views and wires the buttons that read those fields. The take-money button only opens the
 * password screen. The presenter call happens in onActivityResult once result code 88 returns a
 * password, and getIncomeTakeMoneyParams then reads that stored password, the current input text
 * and the id. Presenter callbacks drive the loading dialog, error dialogs and the success toast
 * that closes the screen.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kotilnbase.HomePager.InCome.Presenter.IncomePresenter;
import com.example.kotilnbase.HomePager.InCome.View.IncomeView;
import com.velnemex.activity.PayPasswordActivity;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsToast;

import java.util.HashMap;

public class IncomeWithdrawalActivity extends BaseActivity implements IncomeView.IncomeTakeMoneyView {
    private TextView ShowTitleText;
    private TextView withdrawWithdraw;
    private EditText inputNum;

    private Context context;
    private String selectorWithdraw; // 可提金额
    private String selectorWithdrawText; // 可提类型
    private String selectorName; // 提现名字
    private String remark; // 类型备注
    private String ID; // 提现目标 id

    /**
     * Built with this activity as its view, so it calls back into getIncomeTakeMoneyParams and the
     * show methods below.
     */
    private IncomePresenter.IncomeTakeMoneyPresenter incomeTakeMoneyPresenter;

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
        setContentView(R.layout.activity_income_withdrawal);
        Create();
        CreateView();
    }

    private void Create() {
        Intent intent = getIntent();
        incomeTakeMoneyPresenter = new IncomePresenter.IncomeTakeMoneyPresenter(this);
        selectorWithdraw = intent.getStringExtra("selectorWithdraw");
        selectorWithdrawText = intent.getStringExtra("selectorWithdrawText");
        selectorName = intent.getStringExtra("selectorName");
        remark = intent.getStringExtra("remark");
        ID = intent.getStringExtra("ID");
        context = this;
    }

    private void CreateView() {
        ShowTitleText = (TextView) findViewById(R.id.title_text);
        inputNum = (EditText) findViewById(R.id.edit_income_input);
        TextView WithdrawName = (TextView) findViewById(R.id.text_withdraw_name);
        withdrawWithdraw = (TextView) findViewById(R.id.text_withdraw_withdraw);
        TextView remark = (TextView) findViewById(R.id.text_income_withdraw_remark);

        // Both branches yield the same text as this.remark, so the remark extra is shown exactly
        // as passed.
        remark.setText("".equals(this.remark) ? "" : this.remark);

        findViewById(R.id.text_withdraw_qbtx)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fills the field with the full withdrawable amount string as it came in
                        // the Intent, without any formatting.
                        inputNum.setText(selectorWithdraw);
                    }
                });

        findViewById(R.id.text_withdraw_take_money)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String money = inputNum.getText().toString();
                        // Empty input does nothing at all, with no toast; only non-empty text
                        // reaches the parse.
                        if (!ToolsText.isEmpty(money)) {
                            Double Num;
                            try {
                                Num = Double.valueOf(money);
                            } catch (NumberFormatException e) {
                                Num = 0d;
                            }
                            if (Num > 0) {
                                Intent intent = new Intent(context, PayPasswordActivity.class);
                                // Request code 12 is never checked on return; onActivityResult
                                // reacts to result code 88 alone.
                                startActivityForResult(intent, 12);
                                overridePendingTransition(0, 0);
                            } else {
                                ToolsToast.showLongToast(context, "请先输入金额...");
                            }
                        }
                    }
                });

        // 设置标题名字
        ShowTitleText.setText("我要提现");
        WithdrawName.setText(selectorName);
        // Label and amount are joined with no separator, so label A and amount 100.00 show as
        // A100.00, and a missing extra appears as the text null.
        withdrawWithdraw.setText(selectorWithdrawText + selectorWithdraw);
    }

    /**
     * Assigned only from the password screen's result and read when the request parameters are
     * built; it stays null until then.
     */
    private String password ;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, for example when the password screen is closed without one,
        // leaves the withdrawal unsent.
        if (resultCode == 88) {
            password = data.getStringExtra("password");
            // The password must be stored before this call, because the presenter pulls it through
            // getIncomeTakeMoneyParams.
            incomeTakeMoneyPresenter.PostIncomeTakeMoney();
        }
    }

    @Override
    public void showLoading(String LoadingMsg) {
        progressShow(LoadingMsg);
    }

    @Override
    public void showCordError(String msg, int code) {
        ToolsDialog.showHintDialog(context, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String NetMsg) {
        ToolsDialog.showNetWorkDialog(context,
                NetMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retrying resends with the same stored password and whatever amount is in
                        // the field at that moment.
                        incomeTakeMoneyPresenter.PostIncomeTakeMoney();
                    }
                });
    }

    @Override
    public void showLoseDialog(String LoseMsg) {
        ToolsDialog.showLoseDialog(context, LoseMsg);
    }

    @Override
    public void DisMiss() {
        progressCancel();
    }

    @Override
    public HashMap<String, String> getIncomeTakeMoneyParams() {
        HashMap<String, String> params = new HashMap<>();
        // The amount is read from the field again at request time, not taken from the value
        // checked on click, so any edit made after the password screen is what gets sent.
        params.put("amount", inputNum.getText().toString());
        params.put("PHPSESSID", ToolsUser.getPhpsessid());
        params.put("token", ToolsUser.getUserToken());
        params.put("password", password);
        // The target id from the Intent is sent under the key type.
        params.put("type", ID);
        return params;
    }

    @Override
    public void SetSucceed() {
        ToolsToast.showLongToast("提现成功，请耐心等待...");
        finish();
    }
}
