/*
 * Collects a credit card's details and binds the card through a server request. On creation it
 * loads the user's name and ID number, which are shown read-only, along with a list of banks. The
 * bank button builds a dropdown from that list and stores the chosen bank's id. Two date pickers
 * store the bill day and the repayment day as day-of-month numbers. Submitting checks each field
 * in turn, posts them all, and on success returns the card number to the caller and closes.
 */
package com.velnemex.repayment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.ListPopupWindow;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.utils.ToolsToast;
import com.velnemex.repayment.info.InfoBusinessBankList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class CreditAddActivity extends BaseActivity{

    private EditText mEditName, mEditIdentity, mEditCard, mEditPhone, mEditCvn2, mEditExpiry;
    private TextView mTextBill, mTextRepayment, mTextBank;
    /**
     * Stays null until the first successful load; the bank button treats null or empty as a failed
     * load and offers a retry.
     */
    private ArrayList<InfoBusinessBankList> listBank;
    /**
     * Built on the first bank click that finds a non-empty list, then reused for every later
     * click; a later reload of listBank does not change the names it already holds.
     */
    private ListPopupWindow popBank;
    /**
     * Stays null until a bank is picked from the popup, and setData refuses to submit while it is
     * empty.
     */
    private String bankId;

    /**
     * day0 is the bill day and day1 the repayment day, each a day of the month from the picker; 0
     * means not chosen yet, and setData requires both to be non-zero.
     */
    private int day0, day1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_credit_add);

        // initView must run first because the response callback in initData writes into the edit
        // texts that initView looks up.
        initView();
        initData();
    }

    /* 获取身份证号等 */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/user/user_bank")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            // The response is one object with idNo, name and bankList; if any key
                            // is missing a JSONException goes to onJsonError, and listBank keeps
                            // whatever it held before.
                            JSONObject data = new JSONObject(dataStr);
                            // 设置身份信息
                            mEditIdentity.setText(ToolsText.getText(data.getString("idNo")));
                            mEditName.setText(ToolsText.getText(data.getString("name")));

                            // 解析银行列表
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass carries the generic element type,
                            // so Gson builds InfoBusinessBankList objects instead of plain maps.
                            Type type = new TypeToken<ArrayList<InfoBusinessBankList>>(){}.getType();
                            ArrayList<InfoBusinessBankList> list1 =
                                    gson.fromJson(data.getJSONArray("bankList").toString(), type);
                            // Each successful load replaces the earlier list rather than adding to
                            // it, so a retry cannot produce duplicates.
                            listBank = new ArrayList<>();
                            listBank.addAll(list1);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void setNameAndIdentity(String name, String identity) {
        mEditName.setText(name);
        mEditIdentity.setText(identity);
    }

    private void initView() {
        setTitleText("添加信用卡");

        mEditName = (EditText) findViewById(R.id.wannoo_credit_add_name);
        mEditIdentity = (EditText) findViewById(R.id.wannoo_credit_add_identity);
        mEditCard = (EditText) findViewById(R.id.wannoo_credit_add_card);
        initBankView();
        mEditPhone = (EditText) findViewById(R.id.wannoo_credit_add_phone);
        mEditCvn2 = (EditText) findViewById(R.id.wannoo_credit_add_cvn2);
        mEditExpiry = (EditText) findViewById(R.id.wannoo_credit_add_expiry);

        mTextBill = (TextView) findViewById(R.id.wannoo_credit_add_bill);
        // The bill button passes true so the picker fills day0; the repayment button below passes
        // false so it fills day1.
        findViewById(R.id.wannoo_credit_add_bill_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePickerDialog(true);
                    }
                });
        mTextRepayment = (TextView) findViewById(R.id.wannoo_credit_add_repayment);
        findViewById(R.id.wannoo_credit_add_repayment_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePickerDialog(false);
                    }
                });
        findViewById(R.id.wannoo_credit_add_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setData();
                    }
                });

        // 这两个不可修改
        mEditName.setEnabled(false);
        mEditIdentity.setEnabled(false);
    }

    private void initBankView() {
        mTextBank = (TextView) findViewById(R.id.wannoo_credit_add_bank);
        View btnBank = findViewById(R.id.wannoo_credit_add_bank_btn);
        btnBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed or empty load shows a hint dialog whose button calls initData again;
                // the popup is not built, so the next click checks the list again.
                if (popBank == null) {
                    if (listBank == null || listBank.isEmpty()) {
                        ToolsDialog.showHintDialog(context, "银行列表加载失败，请检查网络后点击重试！",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        initData();
                                    }
                                });
                        return;
                    }

                    // The width is read at click time, when the bank text view has been laid out,
                    // so the dropdown matches its width.
                    int width = mTextBank.getWidth();
                    int height = (int) getResources().getDimension(R.dimen.d230);

                    ArrayList<String> list = new ArrayList<>();
                    // Names are added in listBank order, so the position the popup reports indexes
                    // straight back into listBank for the id.
                    for (InfoBusinessBankList type : listBank) {
                        list.add(type.getName());
                    }
                    popBank = new ListPopupWindow(context, width, height, list);
                    popBank.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            InfoBusinessBankList type = listBank.get(position);
                            mTextBank.setText(type.getName());
                            bankId = type.getId();
                        }
                    });
                }
                // Drops the list just below the bank text, offset down by 1 pixel.
                popBank.showAsDropDown(mTextBank, 0, 1);
            }
        });
    }

    private void showDatePickerDialog(final boolean isFirst) {
        // The picker opens on today's date, but only the day of the month is kept; the chosen year
        // and month are discarded.
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (isFirst) {
                    day0 = dayOfMonth;
                    mTextBill.setText("每月" + day0 + "日");

                    // When the bill day changes after a repayment day was chosen, the repayment
                    // label is rebuilt, because whether it reads as next month depends on both
                    // days.
                    if (day1 != 0) {
                        // A repayment day earlier than the bill day falls in the following month:
                        // bill 20 and repayment 5 give "下月5日", while bill 5 and repayment 20 give
                        // "每月20日".
                        mTextRepayment.setText((day1 < day0 ? "下月" : "每月") + day1 + "日");
                    }
                } else {
                    day1 = dayOfMonth;
                    // If no bill day is set yet, day0 is 0, so the comparison is false and the
                    // label reads as every month.
                    mTextRepayment.setText((day1 < day0 ? "下月" : "每月") + day1 + "日");
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Checks run in a fixed order: name, ID, card, bank, phone, CVN2, expiry, bill day, repayment
     * day. Each text field is read through getEditString with its own hint, and the first empty
     * result or unset day stops the submission.
     */
    private void setData() {
        /*
         * 姓名
         */
        final String strName = getEditString(mEditName, "请填写真实姓名");
        if (TextUtils.isEmpty(strName)) {
            return;
        }

        /*
         * 身份证号
         */
        final String strIdentity = getEditString(mEditIdentity, "请正确填写身份证");
        if (TextUtils.isEmpty(strIdentity)) {
            return;
        }

        /*
         * 银行卡号
         */
        final String strCard = getEditString(mEditCard, "请正确填写银行卡号");
        if (TextUtils.isEmpty(strCard)) {
            return;
        }

        // The bank has no edit text because it comes from the popup, so its hint is shown directly
        // as a toast.
        if (TextUtils.isEmpty(bankId)) {
            ToolsToast.showToast(context, "请选择开户银行");
            return;
        }

        /*
         * 手机号码
         */
        final String strPhone = getEditString(mEditPhone, "请正确填写电话号码");
        if (TextUtils.isEmpty(strPhone)) {
            return;
        }

        /*
         * 安全码
         */
        final String strCvn2 = getEditString(mEditCvn2, "请正确填写CVN2");
        if (TextUtils.isEmpty(strCvn2)) {
            return;
        }

        /*
         * 卡片有效期
         */
        final String strExpiry = getEditString(mEditExpiry, "请正确填写卡片有效期");
        if (TextUtils.isEmpty(strExpiry)) {
            return;
        }

        /*
         * 账单日
         */
        if (day0 == 0) {
            ToolsToast.showToast(context, "请设置账单日");
            return;
        }

        /*
         * 还款日
         */
        if (day1 == 0) {
            ToolsToast.showToast(context, "请设置还款日");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("name", strName);
        map.put("id_no", strIdentity);
        map.put("acc_no", strCard);
        map.put("phone", strPhone);
        map.put("bank_id", bankId);
        map.put("cvn2", strCvn2);
        map.put("valid", strExpiry);
        // The days are sent as decimal strings, so day 5 is sent as "5".
        map.put("bill_date", "" + day0);
        map.put("repay_date", "" + day1);
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/repay/bind_card")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        try {
                            // Success is taken from the callback alone; the response data is not
                            // read.
                            ToolsToast.showToast(context, "恭喜！绑卡成功。");
                            Intent data = new Intent();
                            data.putExtra("data", strCard);
                            // The caller receives result code 23 with the bound card number under
                            // the "data" extra.
                            setResult(23, data);
                            finish();
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }
}
