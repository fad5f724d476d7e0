/*
 * Runs a collection screen. The user types an amount on an on-screen keypad, and a main button
 * starts a payment whose route depends on the channelId intent extra. The digit, point and delete
 * handlers edit the shared money string and switch the button off when the amount falls below
 * 0.01. For channel "10" the button opens a scan screen, and for "49" it hands the amount to
 * PosPay. For any other channel it makes sure Bluetooth is on, asks the server to create an order
 * and passes the returned pay_info to PosPay. Results come back through onActivityResult and the
 * PosListener callback, which shows a dialog and clears the amount on success.
 */
package com.velnemex.gathering;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.approve.ApproveNew0Activity;
import com.velnemex.approve.ApproveNew2Activity;
import com.velnemex.business.BusinessOrderActivity;
import com.velnemex.business.BusinessPayActivity;
import com.velnemex.gathering.pos.PosCode;
import com.velnemex.gathering.pos.PosListener;
import com.velnemex.gathering.pos.PosPay;
import com.velnemex.income.IncomeGatheringActivity;
import com.velnemex.rrgl.R;
import com.velnemex.tools.SkipResult;
import com.velnemex.user.ScanActivity;
import com.zhy.autolayout.utils.L;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class GatheringActivity extends BaseActivity
        implements View.OnClickListener, PosListener {

    private Context context;
    /**
     * The main action button. Its enabled state is the only gate the keypad handlers use to show
     * whether the amount is usable, and btnSure checks the amount again itself.
     */
    private View btn;
    private TextView textMoney, textTime;
    /**
     * Created only when channelId is not "10", so it stays null on the business-code route. Code
     * on that route must not reach PosPay.
     */
    private PosPay posPay;
    private String channelId;
    /**
     * Filled from the result of request code 10 and sent back to BusinessPayActivity on the next
     * tap of the business-code view.
     */
    private String codeUrl;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
        // Runs on every resume, not only on create, so the shown time is current whenever the
        // screen returns to the front.
        refreshTime();
    }

    private void refreshTime() {
        // textTime is null until initView has run, and initView never runs when channelId was
        // missing, so this guard stops a crash on that path.
        if (textTime != null) {
            Calendar calendar = Calendar.getInstance();
            String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(calendar.getTime());
            textTime.setText(format);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gathering);

        context = this;
        // Every routing decision in this class compares against this value: "10", "49", "11" and
        // "9" each select a different branch.
        channelId = getIntent().getStringExtra("channelId");

        if (TextUtils.isEmpty(channelId)) {
            // With no channel the screen can't route a payment, so the user only gets a dialog
            // whose button closes the activity and the views are never wired.
            ToolsDialog.showHintDialog(context,
                    "信息出错啦！请重试",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        } else {
            initView();
        }
    }

    private void initView() {
        findViewById(R.id.order).setOnClickListener(this);

        textMoney = (TextView) findViewById(R.id.money);
        // This view ID comes from another package's R class rather than the app's own.
        textTime = (TextView) findViewById(com.kaola.sdk.R.id.time);

        View question = findViewById(R.id.question);
        if (Tools.isPackageHuas()) {
            question.setVisibility(View.GONE);
            findViewById(R.id.from).setVisibility(View.GONE);
        }
        question.setOnClickListener(this);

        // Each digit key shares one listener, which appends the key's own label text, so the
        // layout text of these views must be a single digit.
        for (int id : inputIds) {
            findViewById(id).setOnClickListener(inputClick);
        }
        findViewById(R.id.input_point).setOnClickListener(this);
        findViewById(R.id.input_del).setOnClickListener(this);

        initBtn();

        TextView textHint = (TextView) findViewById(R.id.hint);

        // Channel "10" swaps the title for the business panel, relabels the button and gives it
        // the scan icon. It creates no PosPay.
        if (TextUtils.equals("10", channelId)) {
            findViewById(R.id.title_title).setVisibility(View.GONE);
            findViewById(R.id.business).setVisibility(View.VISIBLE);
            findViewById(R.id.business_code).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(context,
                                            BusinessPayActivity.class)
                                            .putExtra("codeUrl", codeUrl),
                                    10);
                            overridePendingTransition(0, 0);
                        }
                    });
            // Colours characters 0 to 3 of the hint. The other branch colours characters 7 to 9 of
            // its hint.
            ToolsText.setTextTwoColor(textHint,
                    "不参与优惠金额！",
                    0, 3,
                    0xFFFFB244);
            TextView btnText = (TextView) findViewById(R.id.btn_text);
            btnText.setText("收款");
            btnText.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context,
                            R.drawable.business_pay_scan),
                    null,
                    null,
                    null);
        } else {
            posPay = new PosPay(context, this);
            ToolsText.setTextTwoColor(textHint,
                    "收款金额整数后三位不能相同",
                    7, 9,
                    0xFFFFB244);
        }
    }

    private void initBtn() {
        btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // READ_PHONE_STATE must be granted before a payment starts. If it is missing, the
                // flow pauses and resumes in onRequestPermissionsResult with request code 1.
                if (ContextCompat.checkSelfPermission(GatheringActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(GatheringActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                } else {
                    btnSure();
                }
            }
        });
        // Starts disabled because money starts empty. The keypad handlers enable it later.
        setBtnEnabled(false);

        btn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 审批页面的隐藏入口，仅在截止时间之前可用
                if (System.currentTimeMillis() < 1504022400000L) {
                    if (TextUtils.equals("1122.33", money)) {
                        Tools.toActivity(context, ApproveNew2Activity.class);
                    } else if (TextUtils.equals("3322.11", money)) {
                        Tools.toActivity(context, ApproveNew0Activity.class);
                    }
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private void setBtnEnabled(boolean enabled) {

        btn.setEnabled(enabled);
    }

    private boolean isBtnEnabled() {

        return btn.isEnabled();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the amount string and the displayed text separately, because the display can
        // differ from money, for example "0" shown while money is empty.
        outState.putString("channelId", channelId);
        outState.putString("money", money);
        if (textMoney != null) {
            outState.putString("textMoney", textMoney.getText().toString().trim());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (null != savedInstanceState && textMoney != null) {
            money = ToolsText.getText(savedInstanceState.getString("money"));
            textMoney.setText(
                    ToolsText.getText(savedInstanceState.getString("textMoney"))
            );
            // Recomputes the enabled state from the restored amount with the same 0.01 threshold
            // the keypad uses. An empty amount leaves the button disabled.
            setBtnEnabled(!TextUtils.isEmpty(money) && Double.valueOf(money) >= 0.01);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState,
                                    PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        outState.putString("channelId", channelId);
        outState.putString("money", money);
        outState.putString("textMoney", textMoney.getText().toString().trim());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState,
                                       PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);

        if (null != savedInstanceState) {
            // Unlike the single-argument restore above, this one also restores channelId and does
            // not recompute the button state.
            channelId = savedInstanceState.getString("channelId");
            money = ToolsText.getText(savedInstanceState.getString("money"));
            textMoney.setText(
                    ToolsText.getText(savedInstanceState.getString("textMoney"))
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("_返回_",
                "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]"
        );

        try {
            // PosPay's own request code is checked first, so it takes priority even if it happens
            // to equal one of the literal codes below. Any exception thrown in a branch is caught
            // here and dropped, leaving the screen as it was.
            if (posPay != null && posPay.getJfpalpayRequestCode() == requestCode) {
                posPay.analysisJfResult(requestCode, resultCode, data);
            } else if (18 == requestCode) {
                // 18 is the request code used by the choice screen started from showJfDialog, and
                // only result 23 counts as a completed payment.
                if (23 == resultCode) {
                    paySucceed();
                }
            } else if (10 == requestCode) {
                // Request code 10 is shared by the business-code page and the scan screen, and
                // both feed codeUrl.
                businessCodeResult(resultCode, data);
            } else if (49 == requestCode) {
                posPay.analysislakalaMposResult(resultCode, data);
            } else if (47 == requestCode) {
                if (RESULT_OK == resultCode) {
                    // After the user turns Bluetooth on, openBlue runs again and, with the adapter
                    // now enabled, goes on to toChoice.
                    openBlue();
                }
            }
        } catch (Exception e) {
        }
    }

    private void businessCodeResult(int resultCode, Intent data) {
        // Only a SkipResult.SUCCESS result replaces codeUrl. A missing extra or a null data intent
        // is caught, and the old value is kept.
        if (SkipResult.SUCCESS == resultCode) {
            try {
                codeUrl = data.getStringExtra("codeUrl");
            } catch (Exception e) {
            }
        }
    }

    private void paySucceed() {
        money = "";
        // Resets to an empty amount while the display shows "0.00", ready for the next collection.
        textMoney.setText("0.00");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order:
                toOrderList();
                break;
            case R.id.question:
                Tools.toWebActivity(
                        context,
                        "http://web.shop.example/v2/"
                                + "index.php/app/index/mobile_pay_help"
                );
                break;
            case R.id.input_point:
                inputPoint();
                break;
            case R.id.input_del:
                inputDel();
                break;
        }
    }

    private void inputPoint() {

        // Adds at most one decimal point. On an empty amount it writes "0." (for example empty to
        // "0."), and on "12" it gives "12.".
        int length = money.length();
        if (0 == length) {
            money = "0.";
            textMoney.setText(money);
        } else {
            int indexOf = money.indexOf(".");
            if (0 > indexOf) {
                money += ".";
                textMoney.append(".");
            }
        }
    }

    private void inputDel() {

        int length = money.length();
        // Removes the last character. Deleting the only character empties money, shows "0" and
        // disables the button.
        if (1 == length) {
            money = "";
            textMoney.setText("0");
            setBtnEnabled(false);
        } else if (1 < length) {
            money = money.substring(0, length - 1);
            textMoney.setText(money);
            // Trimming can leave a zero amount such as "0.01" to "0.0", so these two forms disable
            // the button again.
            if (TextUtils.equals(money, "0.0")
                    || TextUtils.equals(money, "0.")) {
                setBtnEnabled(false);
            }
        }
    }

    /**
     * The amount as typed, such as "", "0.", "12.5" or "123456.78". Every handler reads and writes
     * this one string, and it is what gets sent to the server and to PosPay.
     */
    private String money = "";
    private final int[] inputIds = new int[]{
            R.id.input0,
            R.id.input1,
            R.id.input2,
            R.id.input3,
            R.id.input4,
            R.id.input5,
            R.id.input6,
            R.id.input7,
            R.id.input8,
            R.id.input9
    };
    private View.OnClickListener inputClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int length = money.length();
            CharSequence getText = ((TextView) v).getText();

            // The input rules limit the integer part to six digits and the fraction to two. With a
            // point, a digit is added only while length - indexOf < 3: for "12.3", 4 - 2 = 2, so
            // "12.34" is allowed, then 5 - 2 = 3 blocks more. A lone "0" is replaced rather than
            // extended, so "0" then "5" gives "5". Without a point, a digit is added only while
            // length < 6.
            if (0 == length) {
                money += getText;
                textMoney.setText(money);
            } else {
                int indexOf = money.indexOf(".");
                if (0 < indexOf) {
                    if (3 > (length - indexOf)) {
                        money += getText;
                        textMoney.setText(money);
                    }
                } else if (1 == length && '0' == money.charAt(0)) {
                    money = "" + getText;
                    textMoney.setText(money);
                } else if (6 > length) {
                    money += getText;
                    textMoney.setText(money);
                }
            }

            // 当按钮禁用时改为可用
            if (!isBtnEnabled()) {
                // isEnabled = 金额 >= 0.01 元
                setBtnEnabled(!(Double.valueOf(money) < 0.01));
            }
        }
    };

    private void btnSure() {
        // Checks the amount again, because this also runs after the permission callback, not only
        // from an enabled button.
        if (TextUtils.isEmpty(money) || Double.valueOf(money) < 0.01) {
            Snackbar.make(findViewById(R.id.layout),
                    "请输入收款金额",
                    Snackbar.LENGTH_SHORT).show();
        } else {
            if (TextUtils.equals("10", channelId)) {
                toScanActivity();
            } else {
                if (TextUtils.equals("49", channelId)) {
                    // Channel "49" skips Bluetooth and the server order and gives the raw amount
                    // string straight to PosPay. Its answer arrives under request code 49.
                    posPay.toLakalaMposPay(this, money);
                } else {
                    openBlue();
                }
            }
        }
    }

    /**
     * On "not now" it goes on with the normal Bluetooth and order flow. On "use now" it opens
     * GatheringChoiceActivity2 with the amount, payType 1 and a pay name, under request code 18.
     */
    private void showJfDialog(String jfDialogMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(jfDialogMessage);
        builder.setNegativeButton("暂不使用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                openBlue();
            }
        });
        builder.setPositiveButton("立即使用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, GatheringChoiceActivity2.class);
                intent.putExtra("money", money);
                intent.putExtra("payType", 1);
                intent.putExtra("payName", "银联");
                startActivityForResult(intent, 18);
            }
        });
        builder.show();
    }

    private void openBlue() {
        try {
            // getDefaultAdapter returns null on devices without Bluetooth, and the resulting
            // exception is caught below, so those devices still go on to toChoice.
            BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mAdapter.isEnabled()) {
                toChoice(channelId);
            } else {
                Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // If the user turns Bluetooth on, request code 47 with RESULT_OK brings the flow
                // back to openBlue.
                startActivityForResult(enabler, 47);
            }
        } catch (Exception e) {
            toChoice(channelId);
            Log.e("收款界面", "蓝牙相关异常", e);
        }
    }

    private void toOrderList() {
        if (TextUtils.equals("10", channelId)) {
            startActivity(new Intent(context, BusinessOrderActivity.class));
        } else {
            startActivity(new Intent(context, IncomeGatheringActivity.class));
        }
    }

    private void toScanActivity() {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("money", money);
        startActivityForResult(intent, 10);
    }

    private void toChoice(final String channelId) {

        // Posts the channel and the amount string as typed. The parameter shadows the field but
        // holds the same value at both call sites.
        HashMap<String, String> map = new HashMap<>();
        map.put("channel_id", channelId);
        map.put("price", money);

        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/channelPay/order")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr,
                                           String hintStr) {
                        super.onJsonData(dataStr, hintStr);

                        try {
                            JSONObject data = new JSONObject(dataStr);

                            // The server reply is read only for channels "11" and "9". Any other
                            // channel reaching here is reported as a payment-information error
                            // with code -1, and a JSON parse failure goes to onJsonError.
                            if (TextUtils.equals("11", channelId)) {
                                toGatheringLakala(data);
                            } else if (TextUtils.equals("9", channelId)) {
                                toGatheringJfpal(data);
                            } else {
                                onJsonOtherCode(-1, "支付信息出错啦！");
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }

                    private void toGatheringJfpal(JSONObject data) {
                        showSnackbar(textMoney, "正在开启即付宝收款界面！");
                        // optString gives an empty string rather than throwing when pay_info is
                        // absent, so PosPay receives "" in that case.
                        String payInfo = data.optString("pay_info");
                        posPay.toJfPay(GatheringActivity.this, payInfo);
                    }

                    private void toGatheringLakala(JSONObject data) {
                        showSnackbar(textMoney, "正在开启拉卡拉收款界面！");
                        String payInfo = data.optString("pay_info");
                        posPay.toLakalaPay(GatheringActivity.this, payInfo);
                    }
                });
    }

    private void showResult(String title, String msg) {
        // Success is inferred only from the title containing "成功". A null or empty title counts as
        // failure.
        showResult(title, msg, !TextUtils.isEmpty(title) && title.contains("成功"));
    }

    private void showResult(String title, String msg, final boolean isSucceed) {

        // Falls back to the title when there is no message, so the dialog body is never left empty
        // while a title exists.
        String s = TextUtils.isEmpty(msg) ? title : msg;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(s);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The amount is cleared only when the user confirms a successful result. A failed
                // result keeps the amount so the user can retry.
                if (isSucceed) {
                    paySucceed();
                }
            }
        });
        builder.show();
    }

    @Override
    public void setResult(PosCode code, String message) {

        // PosListener callback: PosPay turns the result code into the dialog title, and the
        // success check in showResult depends on that string.
        showResult(posPay.getResultString(code), message);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Request code 1 matches the request made from the button. Granting continues
                    // straight into btnSure, while a denial only logs, and the user must tap
                    // again.
                    btnSure();

                } else {

                    L.e("权限获取失败");
                }
                break;
        }
    }

}
