/*
 * Shows the status of the withdrawal-account binding and of ID certification, and opens the screen
 * for each. initData fetches both statuses, maps codes 1 to 4 to labels and colours, keeps the
 * account intent built by ApproveManage, and saves a cert flag once both are 1. An "intAccount"
 * extra of -1 shows a progress indicator on load, and -2 reopens the account screen when the
 * account is still unbound. A result of 23 marks the matching item as under review and shows a
 * confirmation dialog.
 */
package com.velnemex.approve;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.rrgl.R;

import org.json.JSONObject;

public class ApproveActivity extends BaseActivity {

    private Context context;

    private TextView text0;
    private TextView text2;

    private Intent approveBankIntent;

    private int colorGrey;
    private int colorTheme;

    /**
     * Holds the launch flag from the extra until the first successful load overwrites it with the
     * account status code.
     */
    private int intAccount;
    /**
     * Stays -1 until a load succeeds; toApproveIdcard treats -1 as not loaded yet.
     */
    private int intIdcard = -1;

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
        setContentView(R.layout.activity_approve);

        context = this;
        intAccount = getIntent().getIntExtra("intAccount",-1);

        initView();
        initData();
    }

    private void initData() {
        // The progress indicator appears only when intAccount is still -1; later reloads, after a
        // refresh or a returned result, carry a status code or -2 and load quietly.
        ToolsHttp http = new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/auth_manage").setIsProgress(-1 == intAccount);
        http.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                try {
                    JSONObject data = new JSONObject(dataStr);
                    // Must be read before intAccount is replaced below; -2 comes from the launch
                    // extra or from a successful account submission in onActivityResult.
                    boolean isToAccount = -2 == intAccount;

                    // Codes: 1 bound, 2 unbound, 3 under review, 4 failed, anything else abnormal;
                    // only a bound account is shown in grey, all others in the theme colour.
                    intAccount = ToolsText.getInt(data.optString("bank"), 2);
                    text0.setTextColor(1 == intAccount ? colorGrey : colorTheme);
                    text0.setText(1 == intAccount ? "已绑定" :
                            2 == intAccount ? "未绑定" :
                                    3 == intAccount ? "审核中" :
                                            4 == intAccount ? "绑定失败" : "状态异常");
                    approveBankIntent = ApproveManage.getApproveBankIntent(context, intAccount, data);
                    // If the server still reports unbound after a -2 request, the account screen
                    // opens again on its own.
                    if (2 == intAccount && isToAccount) { toApproveAccount(); }

                    // The ID status uses the same codes, labels and colour rule as the account.
                    intIdcard = ToolsText.getInt(data.optString("cred"));
                    text2.setTextColor(1 == intIdcard ? colorGrey : colorTheme);
                    text2.setText(1 == intIdcard ? "已认证" :
                            2 == intIdcard ? "未认证" :
                                    3 == intIdcard ? "审核中" :
                                            4 == intIdcard ? "认证失败" : "状态异常");

                    // The flag is written only when both statuses are 1 and is not saved again
                    // once it is already 1.
                    if (1 != ToolsUser.getUserCertBank()) {
                        if (1 == intAccount && 1 == intIdcard) {
                            ToolsUser.saveUserCertBank(1);
                        }
                    }
                    // Result 23 is set after every successful load, so the caller sees it whenever
                    // this screen has fetched statuses.
                    setResult(23);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        setTitleText("资料认证");

        findViewById(R.id.item0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toApproveAccount();
            }
        });
        findViewById(R.id.item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toApproveIdcard();
            }
        });

        text0 = (TextView) findViewById(R.id.item0_text);
        text2 = (TextView) findViewById(R.id.item1_text);

        final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped straight away rather than when the request ends.
                initData();
                mSwipe.setRefreshing(false);
            }
        });

        // From API 23 the theme-aware getColor overload is used; earlier versions use the
        // single-argument one.
        if (Build.VERSION.SDK_INT >= 23) {
            colorTheme = getResources().getColor(com.velnemex.base.R.color.theme, getTheme());
            colorGrey = getResources().getColor(com.velnemex.base.R.color.text_grey, getTheme());
        } else {
            colorTheme = getResources().getColor(com.velnemex.base.R.color.theme);
            colorGrey = getResources().getColor(com.velnemex.base.R.color.text_grey);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result 23 counts. Request 17 is the account screen: setting intAccount to -2 makes
        // the reload reopen that screen if the server still reports unbound. Every other request
        // code is treated as an ID submission.
        if (23 == resultCode) {
            if (17 == requestCode) {
                text0.setText("审核中");
                intAccount = -2;
                initData();
                // initData is asynchronous, so this reads the ID status from the previous load; 2
                // (unverified) leads on to ID certification.
                if (intIdcard == 2) {
                    ToolsDialog.showSureDialog(
                            context,
                            "恭喜！提现账户绑定成功。\n请继续认证您的证件",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    toApproveIdcard();
                                }
                            }
                    );
                } else {
                    ToolsDialog.showHintDialogCancelableTrue(
                            context,
                            "恭喜！提现账户绑定成功。",
                            null
                    );
                }
            } else {
                text2.setText("审核中");
                intIdcard = 3;
                ToolsDialog.showHintDialogCancelableTrue(
                        context,
                        "照片提交成功，请耐心等待审核！",
                        null
                );

            }
        }
    }

    private void toApproveAccount() {
        // Needs a loaded status and the intent from ApproveManage; -1 and -2 both fail the check,
        // so a tap before a load finishes starts another load instead.
        if (intAccount >= 0 && null != approveBankIntent) {
            startActivityForResult(approveBankIntent, 17);
        } else {
            ToolsToast.showToast("认证状态异常！请稍后");
            initData();
        }
    }

    private void toApproveIdcard() {
        if (-1 == intIdcard) {
            ToolsToast.showToast("认证状态异常！请稍后");
            initData();
        } else if (intAccount == 2 && 1 != intIdcard) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage("您还未绑定提现账户，请先绑定后再进行证件认证！");
            builder.setNegativeButton("下次再说", null);
            builder.setPositiveButton(
                    "去绑定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toApproveAccount();
                        }
                    }
            );
            builder.show();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, ApproveIdcardActivity.class);
            // The ID screen receives the current certification status as its "state" extra and
            // answers on request 18.
            intent.putExtra("state", intIdcard);
            startActivityForResult(intent, 18);
        }
    }
}
