/*
 * Collects a repayment plan for one credit card and submits it. onCreate builds the views and
 * listeners in initView, then initData reads the card passed under "data", fills the card header
 * and computes the allowed start-date range into timeStart and timeEnd. The amount field fills the
 * principal field, the radio group sets type, the hint dialog sets the two consumption counts, and
 * the date picker sets time. btnSure validates all of these and posts them; on success it opens
 * CreditPlanStartActivity, and this screen finishes once that one returns.
 */
package com.velnemex.repayment.plan;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.repayment.BaseActivity;
import com.velnemex.repayment.R;
import com.velnemex.repayment.dialog.DialogCreditPlanType3;
import com.velnemex.tools.L;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.utils.ToolsToast;
import com.velnemex.repayment.info.InfoCreditIndexList;
import com.velnemex.repayment.info.InfoCreditPlan;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 创建还款计划
 */
public class CreditPlanCreateActivity extends BaseActivity {

    private ImageView cardImage;
    private TextView cardName, cardCard, number00, number01;
    private RadioGroup mRadio; //计划类型

    private EditText mEditMoney0, mEditMoney1;  //计划金额，计划本金
    private TextView mTextDate; //计划开始日期

    /**
     * All three are midnight dates parsed from "yyyy-MM-dd" text. timeStart and timeEnd stay null
     * if initData's date parsing fails, and time stays null until a valid date is picked, which
     * btnSure requires.
     */
    private Date timeStart, timeEnd, time; //最小日期，最大日期，选中日期
    private InfoCreditIndexList infoCredit; //卡信息

    private int type; //计划类型
    /**
     * Both stay 0 until the count dialog reports values; 0 in either means the fourth type cannot
     * be submitted.
     */
    private int mType3Num0, mType3Num1; //第4种类型 消费次数

    /**
     * Order matters: the position of the checked id in this array becomes type, and type + 1 is
     * sent to the server.
     */
    private final int[] radioIds = new int[]{
            R.id.wannoo_credit_plan_radio0,
            R.id.wannoo_credit_plan_radio1,
            R.id.wannoo_credit_plan_radio2,
            R.id.wannoo_credit_plan_radio3,
    };

    /**
     * Zero-pads month and day for the start_date sent in btnSure, unlike the text built by
     * getTimeStr.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");  //时间格式化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_credit_plan_create);

        // Lets the layout draw under a translucent status bar on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // initView must run first so the header views exist before initData fills them.
        initView();
        initData();
    }

    private void initData() {
        infoCredit = getIntent().getParcelableExtra("data");
        // Without a card, the dialog finishes the activity and no date range is computed.
        if (null == infoCredit) {
            ToolsDialog.showHintDialog(context, "数据出错!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }

        ToolsImage.loaderUser(context, infoCredit.getCb_bank_logo(), cardImage);
        cardName.setText(infoCredit.getCb_bank() + "  " + infoCredit.getCb_name());
        String cbNumber = infoCredit.getCb_number();
        // Only the last four characters of the card number are shown after the mask.
        int beginIndex = cbNumber.length() - 4;
        cardCard.setText("*** *** *** " + cbNumber.substring(beginIndex));
        final String billDate = infoCredit.getCb_bill_date();// 账单日
        final String repayDate = infoCredit.getCb_repay_date();// 还款日
        number00.setText(repayDate);
        number01.setText(billDate);

        //时间部分
        try {
            L.e(billDate + "__时间_" + repayDate);
            // 获取当前年月日
            Calendar c = Calendar.getInstance();
            // Rebuilding today from year, month and day drops the time of day, so every comparison
            // below is between midnights.
            Date timeToday = getDate(getTimeStr(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
            Date timeS = getDate2(billDate, false);
            // The start anchor is chosen among today, this year's bill date and next year's bill
            // date. The choice depends on which side of today the bill date falls and on how far
            // away it is, measured against fixed millisecond thresholds.
            if (timeToday.getTime() > timeS.getTime()) {
                // The bill date has already passed by more than the threshold, so next year's bill
                // date is used; otherwise today is used.
                if ((timeToday.getTime() - timeS.getTime() > 5334260000L)) {
                    timeStart = getDate2(billDate, true);
                } else {
                    timeStart = timeToday;
                }
            } else {
                // The bill date is still ahead: if it lies beyond the larger threshold, start from
                // today, else start from the bill date.
                if ((timeS.getTime() - timeToday.getTime() > 20000000000L)) {
                    timeStart = timeToday;
                } else {
                    timeStart = timeS;
                }
            }
            // The earliest selectable day is the day after the anchor; for example, an anchor of
            // today allows tomorrow at the earliest.
            timeStart = new Date(timeStart.getTime() + 24L * 60L * 60L * 1000L);

            // The end is this year's repay date, moved to next year if it would precede the start,
            // then moved one day earlier, so the repay date itself cannot be picked.
            timeEnd = getDate2(repayDate, false);
            if (timeEnd.getTime() < timeStart.getTime()) {
                timeEnd = getDate2(repayDate, true);
            }
            timeEnd = new Date(timeEnd.getTime() - 24L * 60L * 60L * 1000L);

            L.e(timeStart.getTime() + "_时1间__" + timeEnd.getTime());
        } catch (Exception e) {
            L.e("时间有问题__" + e);
        }

    }

    private void initView() {

        cardImage = (ImageView) findViewById(R.id.wannoo_credit_index_card_image);
        cardName = (TextView) findViewById(R.id.wannoo_credit_index_card_name);
        cardCard = (TextView) findViewById(R.id.wannoo_credit_index_card_card);
        number00 = (TextView) findViewById(R.id.wannoo_credit_plan1_text00);
        number01 = (TextView) findViewById(R.id.wannoo_credit_plan1_text01);

        mEditMoney0 = (EditText) findViewById(R.id.wannoo_credit_plan_money0);
        mEditMoney1 = (EditText) findViewById(R.id.wannoo_credit_plan_money1);

        // Typing a plan amount keeps it to two decimals and fills the principal field with one
        // tenth of it.
        mEditMoney0.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (TextUtils.isEmpty(s)) {
                        // Clearing the amount clears the principal too.
                        mEditMoney1.setText("");
                    } else {
                        String str = s.toString();
                        if (str.contains(".")) {
                            // With more than two digits after the point, the text is cut to two,
                            // e.g. "12.345" becomes "12.34". setText re-enters this watcher with
                            // the cut text, which then passes through unchanged.
                            if (s.length() - 1 - str.indexOf(".") > 2) {
                                str = s.subSequence(0, str.indexOf(".") + 3).toString();
                                mEditMoney0.setText(str);
                                mEditMoney0.setSelection(str.length());
                            }
                        }
                        // str holds the cut text, so the principal is computed from at most two
                        // decimals.
                        Double val = Double.valueOf(str);
                        BigDecimal b1 = new BigDecimal(val);
                        BigDecimal b2 = new BigDecimal(10);
                        // divide(divisor, ROUND_CEILING) keeps the dividend's scale and rounds up
                        // (ceiling), e.g. "105" gives 11 and "100.5" gives 10.1.
                        String s1 = b1.divide(b2, BigDecimal.ROUND_CEILING).toString();
                        mEditMoney1.setText(s1);
                    }
                } catch (Exception e) {
                    L.e("文字转换异常__" + e);
                }
            }
        });

        // The principal field only gets the same two-decimal cut; it never writes back to the
        // amount.
        mEditMoney1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        String str = s.toString();
                        if (str.contains(".")) {
                            if (s.length() - 1 - str.indexOf(".") > 2) {
                                CharSequence ss = s.subSequence(0, str.indexOf(".") + 3);
                                mEditMoney1.setText(ss);
                                mEditMoney1.setSelection(ss.length());
                            }
                        }
                    }
                } catch (Exception e) {
                    L.e("文字转换异常__" + e);
                }
            }
        });

        mRadio = (RadioGroup) findViewById(R.id.wannoo_credit_plan_radio);
        final TextView mType3Number0 = (TextView) findViewById(R.id.wannoo_credit_plan_radio3_number0);
        final TextView mType3Number1 = (TextView) findViewById(R.id.wannoo_credit_plan_radio3_number1);
        final View mRadio3Hint = findViewById(R.id.wannoo_credit_plan_radio3_hint);
        final View dateBtn = findViewById(R.id.wannoo_credit_plan_date_btn);
        mTextDate = (TextView) findViewById(R.id.wannoo_credit_plan_date);

        //点击提示
        mRadio3Hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCreditPlanType3 dia = new DialogCreditPlanType3(context, new DialogCreditPlanType3.NumberBack() {
                    @Override
                    public void onNumber(int number0, int number1) {
                        mType3Num0 = number0;
                        mType3Num1 = number1;
                        mType3Number0.setText("" + number0);
                        mType3Number1.setText("" + number1);
                    }
                });
                // The dialog is given the stored counts, which are 0 and 0 before any choice.
                dia.setNum(mType3Num0, mType3Num1);
            }
        });

        //类型选择
        mRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // type becomes the position that Arrays.binarySearch reports for the checked id in
                // radioIds.
                int index = Arrays.binarySearch(radioIds, checkedId);
                // Choosing the fourth type without both counts prompts for them by firing the hint
                // click. type is still set to 3, and btnSure checks the counts again.
                if (3 == index && (0 == mType3Num0 || 0 == mType3Num1)) {
                    ToolsToast.showToast(context, "请设置消费次数");
                    mRadio3Hint.performClick();
                }

                type = index;
            }
        });

        //提示
        findViewById(R.id.wannoo_credit_plan_hint_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsDialog.showHintDialogCancelableTrue(context, "设置过程中需要注意：计划还款天数=计划还款金额÷本金，请合理安排还款天数，若计划逾期，系统将不会执行还款计划，必须满足条件，起始还款日期+计划还款天数<还款日期。", null);
            }
        });

        //日期选择器
        dateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(true);
            }
        });

        //确定
        findViewById(R.id.wannoo_credit_plan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSure();
            }
        });
    }

    /**
     * Shows a picker bounded by timeStart and timeEnd, opened at the chosen date or at today.
     * isFirst decides whether a valid pick is stored; the date button passes true.
     */
    private void showDatePickerDialog(final boolean isFirst) {
        //获取日期
        Calendar c = Calendar.getInstance();
        if (null != time)
            c.setTime(time);

        // 创建一个DatePickerDialog实例 并且设置DatePickerDialog的日期改变监听器
        // 方法参数：第一个 上下文；
        // 第二个参数是用户选定日期后调用的监听器;
        // 之后的参数指定日期
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view,
                                          int year, int month, int dayOfMonth) {
                        String timeStr = getTimeStr(year, month, dayOfMonth);
                        Date dCheck = getDate(timeStr);
                        // A second range check on top of the picker limits; an out-of-range pick
                        // shows a toast and reopens the dialog with the same isFirst.
                        if ((null != timeStart && timeStart.getTime() > dCheck.getTime()) ||
                                (null != timeEnd && timeEnd.getTime() < dCheck.getTime())) {
                            ToolsToast.showToast(context, "请选择范围内时间");
                            showDatePickerDialog(isFirst);
                            return;
                        }
                        // Only a call with isFirst set stores the date in time and shows it; time
                        // is the value btnSure submits.
                        if (isFirst) {
                            time = dCheck;
                            mTextDate.setText(timeStr);
                        }
                    }
                }
                ,
                // 默认显示已选日期，未选时为今天
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
        );

        // The minimum and maximum are set only when initData computed them.
        DatePicker picker = datePickerDialog.getDatePicker();
        if (null != timeStart)
            picker.setMinDate(timeStart.getTime());
        if (null != timeEnd)
            picker.setMaxDate(timeEnd.getTime());

        datePickerDialog.show();
    }

    /**
     * Turns a 0-based Calendar month into text without zero padding, e.g. month 0 and day 5 end in
     * "-1-5"; getDate parses this form back.
     */
    private String getTimeStr(int year, int month, int dayOfMonth) {
        return year + "-" + (month + 1) + "-" + dayOfMonth;
    }

    /**
     * Returns null instead of throwing when the text does not parse; a new format is made on each
     * call.
     */
    private Date getDate(String timeStr) {
        Date date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            date = format.parse(timeStr);
        } catch (Exception e) {
            L.e("获取时间问题__" + e);
        }
        return date;
    }

    /**
     * Checks both amounts, then the date, then the counts for the fourth type, stopping at the
     * first failure. If all pass, it posts the plan.
     */
    private void btnSure() {

        final String strMoney0 = getEditString(mEditMoney0, "请正确填写计划还款金额");
        // An empty result from getEditString stops submission.
        if (TextUtils.isEmpty(strMoney0))
            return;
        final String strMoney1 = getEditString(mEditMoney1, "请正确填写计划本金");
        if (TextUtils.isEmpty(strMoney1))
            return;

        try {
            // The principal must be at least the amount divided by 20, rounded up to two decimals,
            // and at most the amount. For example, an amount of 1000 allows a principal from 50.00
            // to 1000.
            BigDecimal b1 = new BigDecimal(Double.valueOf(strMoney0));
            BigDecimal b2 = new BigDecimal(20);
            if (Double.valueOf(strMoney1) < b1.divide(b2, 2, BigDecimal.ROUND_CEILING).doubleValue()) {
                mEditMoney1.setError("计划本金不应低于还款金额的5%");
                mEditMoney1.requestFocus();
                return;
            }
            if (Double.valueOf(strMoney0) < Double.valueOf(strMoney1)) {
                mEditMoney1.setError("计划本金不应高于还款金额");
                mEditMoney1.requestFocus();
                return;
            }
            // Clears any earlier error once both bounds hold.
            mEditMoney1.setError(null);
        } catch (Exception e) {
            // A parse failure in these checks is only logged, and the remaining steps still run.
            L.e("文字转换异常__" + e);
        }

        if (null == time) {
            ToolsToast.showToast(context, "请选择还款日期");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("acc_no", infoCredit.getCb_number());
        map.put("plan_amount", strMoney0);
        map.put("principal", strMoney1);
        // The server counts types from 1, so index 0 to 3 is sent as 1 to 4.
        map.put("type", "" + (type + 1));
        // Only the fourth type sends the consumption counts, and both must be non-zero.
        if (3 == type) {
            if (0 == mType3Num0 || 0 == mType3Num1) {
                ToolsToast.showToast(context, "请正确填写消费次期");
                return;
            }
            map.put("min_frequency", "" + mType3Num0);
            map.put("max_frequency", "" + mType3Num1);
        }
        // start_date uses the zero-padded dateFormat.
        map.put("start_date", dateFormat.format(time));

        new ToolsHttp(context, "https://app.repay.example/index.php/rrg/repay/plan_create")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        try {
                            Gson gson = new Gson();
                            InfoCreditPlan info = gson.fromJson(dataStr, InfoCreditPlan.class);
                            // plan_amount is overwritten with the entered amount before the plan
                            // is passed on.
                            info.setPlan_amount(strMoney0);

                            Intent intent = new Intent(context, CreditPlanStartActivity.class);
                            intent.putExtra("data", infoCredit);
                            intent.putExtra("info", info);
                            // Request code 1989 makes onActivityResult finish this screen when the
                            // start screen returns. Result 23 is set now so the caller receives it
                            // when this screen finishes.
                            startActivityForResult(intent, 1989);
                            setResult(23);
                        } catch (Exception e) {
                            // Parsing or launch failures go to the callback's own JSON error
                            // handling.
                            onJsonError(e);
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the start screen ends this one.
        if (1989 == requestCode) {
            finish();
        }
    }

    /**
     * Parses a date that may lack a year. With fewer than three dash-separated parts, the current
     * year, or next year when isNext is true, is put in front; e.g. "3-15" becomes the year
     * followed by "-3-15". Failures are logged and give null.
     */
    private Date getDate2(String any, boolean isNext) {
        Date dateReturn = null;
        try {
            String[] split = any.split("-");
            L.e(any + "__时间获取__" + split.length);
            // 没有年份时补上今年或明年
            if (split.length < 3) {
                Calendar c = Calendar.getInstance();
                if (isNext)
                    any = (1 + c.get(Calendar.YEAR)) + "-" + any;
                else
                    any = c.get(Calendar.YEAR) + "-" + any;
            }
            dateReturn = getDate(any);
        } catch (Exception e) {
            L.e("时间获取问题__" + e);
        }
        return dateReturn;
    }

}
