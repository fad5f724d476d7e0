/*
 * Shows a repayment plan for one credit card and lets the user start it, cancel it, redo it or
 * open its details. onCreate reads the card record from the "data" extra, then initView binds the
 * views and wires the buttons, and initData fills them in; with no record, a dialog closes the
 * screen instead. Each action posts the card number as acc_no to a plan endpoint through
 * ToolsHttp. On a JSON reply it sets result code 23 and finishes, except the redo path, which
 * opens the plan creation screen for result with request code 2017 and finishes when that returns.
 */
package com.velnemex.repayment.plan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.repayment.BaseActivity;
import com.velnemex.repayment.R;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.utils.ToolsToast;
import com.velnemex.repayment.info.InfoCreditIndexList;
import com.velnemex.repayment.info.InfoCreditPlan;

import java.util.HashMap;

public class CreditPlanStartActivity extends BaseActivity {
    /** 还款信息 */
    private InfoCreditIndexList infoCredit;
    /**
     * Card header views and plan figure views are bound in initView and filled in initData; they
     * stay null when the record extra is missing.
     */
    private ImageView cardImage;
    private TextView cardName;
    private TextView cardCard;
    private TextView number00;
    private TextView number01;
    private TextView number02;
    private TextView number10;
    private TextView number20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_credit_plan_start);
        // The status bar is made translucent only on Lollipop and later; older devices keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        infoCredit = getIntent().getParcelableExtra("data");
        // Without a record, neither initView nor initData runs, so every view field stays null and
        // the only way out is the hint dialog's button, which finishes.
        if (null == infoCredit) {
            ToolsDialog.showHintDialog(context, "数据出错!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            initView();
            initData();
        }
    }

    private void initView() {
        cardImage = (ImageView) findViewById(R.id.wannoo_credit_index_card_image); // 银行图标
        cardName = (TextView) findViewById(R.id.wannoo_credit_index_card_name); // 银行名称
        cardCard = (TextView) findViewById(R.id.wannoo_credit_index_card_card); // 银行卡号
        number00 = (TextView) findViewById(R.id.wannoo_credit_plan1_text00); // 还款日
        number01 = (TextView) findViewById(R.id.wannoo_credit_plan1_text01); // 账单日
        number02 = (TextView) findViewById(R.id.wannoo_credit_plan1_text02); // 总额
        number10 = (TextView) findViewById(R.id.wannoo_credit_plan1_text10); // 拆分
        number20 = (TextView) findViewById(R.id.wannoo_credit_plan1_text20); // 费用

        // 查看计划
        findViewById(R.id.wannoo_credit_plan1_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planLook();
            }
        });
        // 开启计划
        TextView btn = (TextView) findViewById(R.id.wannoo_credit_plan1_btn);
        // This listener starts the plan, but it is replaced below when the plan is already
        // executing.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planStart();
            }
        });
        // 取消计划  或  重新计划
        findViewById(R.id.wannoo_credit_plan1_btn0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 means re-plan: after the cancel request gets its reply, the creation
                // screen opens.
                planCancel(0);
            }
        });
        // 取消启动
        findViewById(R.id.wannoo_credit_plan1_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 only cancels, then closes with result 23.
                planCancel(1);
            }
        });

        // Status "2" marks an executing plan: the main button becomes a confirmed cancel that
        // calls planCancel2 instead of planStart, and the container holding the other buttons is
        // hidden.
        String status = infoCredit.getSplan_status();
        if (TextUtils.equals("2", status)) { // 计划执行中
            btn.setText("取消计划");
            // A view keeps one click listener, so this drops the planStart handler set above.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsDialog.showSureDialogCancelableTrue(context, "您确定要取消执行中的计划？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            planCancel2();
                        }
                    });
                }
            });
            findViewById(R.id.wannoo_credit_plan1_btn_other).setVisibility(View.GONE);
        }
    }

    private void initData() {
        TextView textExpense = (TextView) findViewById(R.id.wannoo_credit_plan1_text_expense);
        textExpense.setText(infoCredit.getPoundage_remark());
        // 卡信息
        ToolsImage.loaderUser(context, infoCredit.getCb_bank_logo(), cardImage); // 银行图标
        cardName.setText(infoCredit.getCb_bank() + "  " + infoCredit.getCb_name()); // 卡名
        String number = infoCredit.getCb_number();
        // Only the last four characters of the card number are shown; for example,
        // "6222000011112222" gives beginIndex 12 and displays "*** *** *** 2222".
        int beginIndex = number.length() - 4;
        cardCard.setText("*** *** *** " + number.substring(beginIndex)); // 卡号
        // 设置
        number00.setText(infoCredit.getCb_repay_date()); // 还款日
        number01.setText(infoCredit.getCb_bill_date()); // 账单日
        // detail
        InfoCreditPlan info = getIntent().getParcelableExtra("info");
        if (null == info) { // 详情
            number02.setText("￥" + infoCredit.getPlan_amount());
            // For example, plan_days 10 and plan_count 20 display as "10天20笔".
            number10.setText(infoCredit.getPlan_days() + "天" + infoCredit.getPlan_count() + "笔");
            number20.setText(infoCredit.getTotal_poundage() + "元");
        } else {
            number02.setText("￥" + info.getPlan_amount());
            number10.setText(info.getPlan_days() + "天" + info.getPlan_count() + "笔");
            number20.setText(info.getTotal_poundage() + "元");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2017 comes only from the re-plan path in planCancel. This screen finishes
        // whatever the child returned; because 23 was already set before launching, the caller
        // sees 23 even when the child returns another code.
        if (2017 == requestCode) {
            if (23 == resultCode) {
                setResult(resultCode);
            }
            finish();
        }
    }

    /**
     * 查看计划
     */
    private void planLook () {
        // Only the card number is passed on, under the same "data" key, so CreditPlanLookActivity
        // receives a String rather than the card record.
        if (null == infoCredit) {
            ToolsToast.showToast(context, "数据出错！请返回重试");
            return;
        }
        Intent intent = new Intent(context, CreditPlanLookActivity.class);
        intent.putExtra("data", infoCredit.getCb_number());
        startActivity(intent);
    }

    /**
     * 重新制定计划  或  取消计划
     */
    private void planCancel (final int index) {
        HashMap<String, String> map = new HashMap<>();
        // Both cancel variants post to the same endpoint with the same card number; index only
        // decides what happens after the reply.
        map.put("acc_no", infoCredit.getCb_number());

        new ToolsHttp(context, "https://api.example/index.php/rrg/repay/plan_cancel").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                // Any exception thrown while handling the reply, such as from finishing or
                // launching, is routed to onJsonError.
                try {
                    if (1 == index) { // 取消启动
                        ToolsToast.showToast(context, "计划取消成功");
                        setResult(23);
                        finish();
                    } else { // 重新计划
                        // Result 23 is set before launching the creation screen, so it stands even
                        // when onActivityResult later finishes this screen without setting it
                        // again.
                        setResult(23);
                        Intent intent = new Intent(context, CreditPlanCreateActivity.class);
                        intent.putExtra("data", infoCredit); // 信用卡信息
                        startActivityForResult(intent, 2017);
                    }
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    /**
     * 开启计划
     */
    private void planStart () {
        HashMap<String, String> map = new HashMap<>();
        map.put("acc_no", infoCredit.getCb_number());

        new ToolsHttp(context, "https://api.example/index.php/rrg/repay/plan_start").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                try {
                    ToolsToast.showToast(context, "计划开启成功");
                    // Every successful action sets the same result code 23, so the caller cannot
                    // tell start, cancel and re-plan apart by result code.
                    setResult(23);
                    finish();
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    /**
     * 取消执行中的计划
     */
    private void planCancel2 () {
        HashMap<String, String> map = new HashMap<>();
        map.put("acc_no", infoCredit.getCb_number());

        // This endpoint differs from planCancel's and is reached only through the confirm dialog
        // shown for status "2".
        new ToolsHttp(context, "https://api.example/index.php/rrg/repay/exec_cancel").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                try {
                    ToolsToast.showToast(context, "计划取消成功");
                    setResult(23);
                    finish();
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }
}
