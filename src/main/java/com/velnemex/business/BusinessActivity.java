/*
 * Home screen for an alliance merchant. After building the views and showing today's date, it
 * fetches the merchant index only if the stored bank certification flag is 1; otherwise it shows
 * the approval dialog. The response code then selects what happens: income is shown, dialogs are
 * raised, or the user is redirected to the login, entry or audit pages. Tiles open sub-screens,
 * and result code 23 from a screen opened for result closes this screen, updates the balance or
 * refetches. Leaving through back, the finish button or logout slides two panels down and then
 * finishes without a transition.
 */
package com.velnemex.business;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.GatheringActivity;
import com.velnemex.rrgl.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟商家 - 主页面
 */
public class BusinessActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    /**
     * The two panels that back() slides down before the screen closes.
     */
    private View item0, item1;
    private TextView textIncome;//余额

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
        setContentView(R.layout.activity_business);
        context = this;
        initView();

        //判断用户是否已完成资料认证
        if (ToolsUser.getUserCertBank() != 1) {
            showApproveDialog();
        } else {
            initData();
        }
    }

    //提示用户没有认证信息时的对话框
    private void showApproveDialog() {
        // Both buttons finish this screen, so without certification the user cannot stay here; the
        // second button starts the approval flow before closing.
        DialogApprove.Builder builder = new DialogApprove.Builder(context);
        builder.setMessage("您还没有完成资料认证，请先认证后再进行联盟商家相关操作！");
        builder.setBtn0ClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        builder.setBtn1ClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ApproveManage.toApprove(context);
                finish();
            }
        });
        builder.show();
    }

    //获取信息
    private void initData() {
        // This callback overrides onError, onJsonError and onResponse itself, so it parses the raw
        // body and branches on its code field. It is also called on retry, on pull-to-refresh and
        // for default activity results.
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/index")
                .start(new ToolsHttpCallback() {

                    public void onError(Call call, Exception e, int id) {
                        loge.e("onError接口失败__" + e.toString());
                        //提示用户异常，重试
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // The dialog is not cancelable, so the user has to pick retry, which calls
                        // initData again, or cancel, which closes the screen.
                        builder.setCancelable(false);
                        builder.setMessage("数据加载失败，请检查网络后重试！");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                initData();
                            }
                        });
                        builder.show();
                    }

                    public void onJsonError(Exception e) {
                        loge.e("联盟商家onJsonError:" + e.toString());
                        ToolsDialog.showHintDialog(context, "数据有点问题，请稍后再试！", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }

                    public void onResponse(String t, int id) {
                        loge.e("联盟商家:" + t);

                        try {
                            JSONObject object = new JSONObject(t);

                            // If code or msg is absent, a JSONException is thrown and handled by
                            // onJsonError, whose hint dialog closes the screen.
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {//数据成功
                                JSONObject data = object.getJSONObject("data");

                                // store_income arrives as a string and is shown as money without a
                                // currency symbol.
                                textIncome.setText(ToolsText.getMoneyNoSymbol(data.getString("store_income")));

                            } else if (400003 == code) {//未登录
                                ToolsDialog.showLoseDialog(context, msg);

                            } else if (500001 == code) {
                                // This opens the entry prompt dialog; its second button opens the
                                // entry form for request 14.
                                showHintDialog();
                            } else if (500002 == code) {//登录超时
                                // The first listener only closes this screen; the second opens
                                // BusinessLoginActivity and then closes.
                                ToolsDialog.showDialog(context, msg,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(
                                                        new Intent(context, BusinessLoginActivity.class));
                                                finish();
                                            }
                                        });
                            } else if (401011 == code
                                    || 401012 == code) {

                                // Codes 401011 and 401012 both go to the approval dialog.
                                showApproveDialog();
                            } else if (501000 == code) {//无资料
                                // For 501000 the data field is an array of entry records, not an
                                // object.
                                JSONArray data = object.getJSONArray("data");

                                int len = data.length();
                                // More than one record shows the approval dialog. With zero
                                // records the loop never runs and nothing is shown; with one, only
                                // index 0 is handled.
                                if (len > 1) {//账户有多个入驻资料
                                    showApproveDialog();

                                } else { //只有一个
                                    for (int i = 0; i < len; i++) {
                                        JSONObject o = (JSONObject) data.get(i);

                                        // The record's code is a string converted to int. 501002
                                        // or 501003 goes to approval; any other value opens the
                                        // audit page with the state and msg read from info, for
                                        // example info state "2" becomes the int extra 2.
                                        int stateCode = ToolsText.getInt(o.getString("code"));
                                        if (501002 == stateCode
                                                || 501003 == stateCode) {
                                            showApproveDialog();

                                        } else {
                                            JSONObject stateInfo = o.getJSONObject("info");

                                            Intent intent = new Intent(context, BusinessEnterAuditActivity.class);
                                            intent.putExtra("state", ToolsText.getInt(stateInfo.getString("state")));
                                            intent.putExtra("msg", ToolsText.getText(stateInfo.getString("msg")));
                                            startActivity(intent);

                                            // Switches to the audit page without animation and
                                            // removes this screen from the back stack.
                                            overridePendingTransition(0, 0);
                                            finish();
                                        }
                                    }
                                }

                            } else {
                                // Every code not matched above just shows the server's msg.
                                ToolsDialog.showHintDialog(context, msg);
                            }

                        } catch (JSONException e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    //入驻提示对话框
    private void showHintDialog() {
        // The window is configured after show(), because the dialog builds its own content when
        // first shown and would replace a layout set earlier.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setWindowAnimations(com.velnemex.base.R.style.AnimScale);
        window.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);
        window.setContentView(R.layout.dialog_business_hint);
        window.setGravity(Gravity.CENTER);

        window.findViewById(R.id.btn0).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // btn0 cancels the dialog and closes the screen. btn1 leaves the dialog open while
                // the entry form runs for request 14.
                dialog.cancel();
                finish();
            }
        });

        window.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivityForResult(
                        new Intent(context, BusinessEnterActivity.class), 14);
            }
        });
    }

    private void initView() {
        item0 = findViewById(R.id.item0);
        item1 = findViewById(R.id.item1);

        // The spinner is stopped right after the request starts, not when the response comes back.
        final SwipeRefreshLayout mSwipe = findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                initData();
                mSwipe.setRefreshing(false);
            }
        });

        textIncome = findViewById(R.id.text_income);
        textIncome.setOnClickListener(this);

        // All of these views share this activity's onClick, which branches on the view id.
        findViewById(R.id.look).setOnClickListener(this);
        findViewById(R.id.scan).setOnClickListener(this);
        findViewById(R.id.item00).setOnClickListener(this);
        findViewById(R.id.item01).setOnClickListener(this);
        findViewById(R.id.item02).setOnClickListener(this);
        findViewById(R.id.item10).setOnClickListener(this);
        findViewById(R.id.item11).setOnClickListener(this);
        findViewById(R.id.item12).setOnClickListener(this);
        findViewById(R.id.out).setOnClickListener(this);

        TextView time0 = findViewById(R.id.time0);
        TextView time1 = findViewById(R.id.time1);
        TextView time2 = findViewById(R.id.time2);

        Calendar c = Calendar.getInstance();
        // The date views are filled from the current time with the default locale: the day of the
        // month as two digits, and the month followed by the four-digit year.
        time0.setText(new SimpleDateFormat("dd").format(c.getTime()));
        time2.setText(new SimpleDateFormat("MM/yyyy").format(c.getTime()));
        time1.setText(ToolsTime.getWeek());
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 23 is acted on. Request 14 closes this screen after a successful entry,
        // request 17 copies the total extra into the balance, and any other request code
        // refetches.
        if (23 == resultCode) {
            switch (requestCode) {
                case 14://入驻成功
                    finish();
                    break;

                case 17://收益页返回，更新余额
                    // The returned intent has to carry the total extra for the balance to update.
                    textIncome.setText(data.getStringExtra("total"));
                    break;

                default://其他页面返回刷新
                    initData();
                    break;
            }
        }
    }

    public void onClick(View view) {
        // Ids not listed here do nothing when clicked.
        switch (view.getId()) {
            case R.id.item00:
                startActivity(new Intent(context, BusinessCommodityActivity.class));
                break;

            case R.id.item01:
                startActivity(new Intent(context, BusinessOrderActivity.class));
                break;

            case R.id.item02:
                startActivity(new Intent(context, BusinessSettingActivity.class));
                break;

            case R.id.item10:
                startActivity(new Intent(context, BusinessRebateActivity.class));
                break;

            case R.id.item11://提现账户
                startActivity(new Intent(context, BusinessAccountListActivity.class));
                break;

            case R.id.item12:
                startActivity(new Intent(context, BusinessCouponActivity.class));
                break;

            case R.id.text_income://收益
                Intent intent = new Intent(context, BusinessIncomeActivity.class);
                // Opened with request 17 so that a return with result code 23 can replace the
                // balance without a refetch.
                startActivityForResult(intent, 17);
                break;

            case R.id.look:
                // Only shows a short snackbar anchored on the swipe layout.
                Snackbar.make(findViewById(R.id.swipe), "升级中…", Snackbar.LENGTH_SHORT).show();
                break;

            case R.id.scan://扫一扫
                startActivity(new Intent(context, GatheringActivity.class)
                        .putExtra("channelId", "10"));
                break;

            case R.id.out://退出
                toOut();
                break;
        }
    }

    //退出当前账户
    private void toOut() {
        // Once the user confirms, the logout request is sent. Only its success callback opens the
        // login screen and runs the animated exit; on failure the user stays here.
        ToolsDialog.showSureDialogCancelableTrue(context,
                "是否退出当前联盟商家账户？",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int i) {
                        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/loginout")
                                .start(new ToolsHttpCallback() {

                                    public void onJsonData(String dataStr, String hintStr) {
                                        Intent intent = new Intent(context, BusinessLoginActivity.class);
                                        startActivity(intent);
                                        back();
                                    }
                                });
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The back key and the finish button both use the animated exit instead of closing at
        // once.
        back();
    }

    @Override
    public void btnFinish(View view) {
        back();
    }

    //动画退出
    private void back() {
        // Each panel moves from 0 to 500 px down over 300 ms, and finish is posted after the same
        // 300 ms so the screen closes as the slide ends.
        ObjectAnimator
                .ofFloat(item0, "translationY", 0, 500)
                .setDuration(300)
                .start();
        ObjectAnimator
                .ofFloat(item1, "translationY", 0, 500)
                .setDuration(300)
                .start();

        //延时退出
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 300);
    }

    @Override
    public void finish() {
        // Disabling the transition here covers every exit path, including back() and the
        // redirects.
        super.finish();
        overridePendingTransition(0, 0); //退出无动画
    }
}
