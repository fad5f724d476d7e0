/*
 * Shows the user's red-packet balance: on create it builds the views, then requests the balance
 * with the login token and fills two text views from the JSON reply. A progress dialog covers the
 * request and is dismissed on both success and failure. Error replies open an alert whose buttons
 * either close the screen or, after a network failure, repeat the request.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMineRed;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

// 我的-红包
public class MineRedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity so dialogs built inside the anonymous callbacks get an activity context,
     * where this would mean the callback.
     */
    private Context context;

    private TextView textMoney;
    private TextView textUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_red);

        context = this;

        setStatusColor(0xffe1e1e1);

        // initView must run before initData, because the success callback writes to textMoney and
        // textUse.
        initView();

        initData();
    }

    private void initData() {
        // Final so both callbacks can dismiss it; each call to initData, including a retry, shows
        // a new one.
        final ProgressDialog pd = ProgressDialog.show(context, "", "玩命加载中…");
        AjaxParams params = new AjaxParams();
        // token, http and loge are not declared in this class and come from BaseActivity.
        params.put("token", token);
        String url = "http://app.shop.example/index.php/rrg//user/red_pack";
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("t:" + t);
                try {
                    Gson gson = new Gson();
                    // The reply is parsed twice: first the envelope with code, msg and data, then
                    // its data part into MyinfoMineRed.
                    Myinfo info = gson.fromJson(t, Myinfo.class);
                    int code = info.getCode();
                    String msg = info.getMsg();
                    // Code 0 fills the two views, 400003 goes to Tools.error404Dialog, and any
                    // other code shows msg with a single button that finishes the activity.
                    if (0 == code) {
                        MyinfoMineRed data = gson.fromJson(info.getData(), MyinfoMineRed.class);
                        textMoney.setText(data.getUser_money());
                        textUse.setText(data.getTotal_use());

                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        showDialog(msg, 0);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or filling the views lands here, such as a null
                    // data part, so a bad reply also ends in a dialog that closes the screen.
                    showDialog("JSON解析异常", 0);
                } finally {
                    // Dismissing in finally hides the progress dialog on every success path,
                    // including the parse-error one.
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                pd.dismiss();
                showDialog("加载失败，请检查网络后重试", 1);
            }

            // n picks the buttons: 1 gives a cancel button that finishes and a retry button that
            // calls initData again; 0 gives one button that finishes. For example, a network
            // failure passes 1, so the user can retry without leaving the screen.
            private void showDialog(String msg, final int n) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(msg);
                String btn = "知道了";
                if (1 == n) {
                    btn = "重试";
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
                builder.setPositiveButton(btn, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == n) {
                            initData();
                        } else {
                            finish();
                        }
                    }
                });
                builder.show();
            }
        });
    }

    private void initView() {
        textMoney = (TextView) findViewById(R.id.mine_red_money);
        textUse = (TextView) findViewById(R.id.mine_red_use);

        // All four buttons share the onClick method below.
        findViewById(R.id.mine_red_recharge).setOnClickListener(this);
        findViewById(R.id.mine_red_coupon).setOnClickListener(this);
        findViewById(R.id.mine_red_history).setOnClickListener(this);
        findViewById(R.id.mine_red_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ToolsToast.showToast("开发中");
        switch (v.getId()) {
        case R.id.mine_red_recharge:
            // 充值
            break;
        case R.id.mine_red_coupon:
            // 优惠券
            break;
        case R.id.mine_red_history:
            // 历史详情
            break;
        case R.id.mine_red_btn:
            break;
        }
    }

}
