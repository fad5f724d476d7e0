/*
 * Lets the user pick how to collect a given amount. The intent supplies money, payName and
 * payType, and initData loads a channel list from the server into a RecyclerView. A tap on a row
 * comes back through onItemClick, which uses tradeType to choose a path. It may place an order via
 * getPayInfo and then open a web page, a QR-code screen or a scan hint, or it may launch the
 * app-payment, union-pay, business or scanner screen. For pay types 2, 3 and 7 a dialog with a
 * second list lets the user switch the merchant channel. Payment screens use request code 18, and
 * a result of 23 from them is passed back as this activity's own result.
 */
package com.velnemex.gathering;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterGathering2Choice;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.gathering.View.GatheringBusinessActivity2;
import com.velnemex.gathering.unionpay.GatheringUnionpayNewActivity;
import com.velnemex.info.InfoGathering2Choice;
import com.velnemex.info.InfoGatheringCode;
import com.velnemex.rrgl.R;
import com.velnemex.user.ScanActivity;
import com.velnemex.user.WebActivity2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 选择支付方式
 */
public class GatheringChoiceActivity2 extends BaseActivity
        implements AdapterGathering2Choice.OnItemClickListener {

    /**
     * Set in onCreate before initView, so the adapters, dialogs and HTTP calls below can use it.
     */
    private Context context;

    /**
     * Amount string from the "money" extra; it is shown with a ￥ prefix and sent as "price" with
     * each order and to the app and union-pay screens.
     */
    private String money;
    /**
     * Channel and pay type are stored here only on the scan path (tradeType 5), so
     * onActivityResult can place the order when the scanner returns; both are also saved and
     * restored with the instance state.
     */
    public String channelId;
    private int payType;

    /**
     * mAdapter feeds the main list, and mAdapter2 is created on first use for the change dialog;
     * initData picks between them with its isChange flag.
     */
    private AdapterGathering2Choice mAdapter;
    private AdapterGathering2Choice mAdapter2;
    /**
     * Built on the first tap of the change button and then reused, so the dialog's channel list is
     * fetched only once.
     */
    private AlertDialog changeDialog;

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
        setContentView(R.layout.activity_gathering_choice2);
        context = this;

        initView();
    }

    private void initView() {
        setTitleText("支付方式");
        final Intent intent = getIntent();

        final TextView textMoney = (TextView) findViewById(R.id.money);
        money = intent.getStringExtra("money");
        textMoney.setText("￥" + money);

        final TextView textName = (TextView) findViewById(R.id.name);
        final String payName = intent.getStringExtra("payName");
        textName.setText(payName);

        //支付方式列表
        final RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterGathering2Choice();
        // The activity itself handles row taps, so its onItemClick and onToActivity serve the main
        // list.
        mAdapter.setOnItemClickListener(this);
        mRecycler.setAdapter(mAdapter);

        //判断是否需要加载切换话布局（是否显示切换商户按钮）
        final int payType = intent.getIntExtra("payType", 0);
        initChangeView(payType);

        // isChange false fills the main list from getChannelList1.
        initData(payType, false);
    }

    private void initChangeView(int payType) {
        // Only pay types 2, 3 and 7 show the change button; for any other type the view keeps its
        // layout visibility and gets no listener.
        if (2 == payType
                || 3 == payType
                || 7 == payType) {//判断是支付宝、微信、QQ支付
            final View change = findViewById(R.id.change);
            change.setVisibility(View.VISIBLE);
            change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChangeDialog();
                }

                private void showChangeDialog() {
                    if (null == changeDialog) {
                        changeDialog = new AlertDialog.Builder(context).create();
                        // The window is styled and its content replaced after show(), because
                        // AlertDialog installs its own layout when first shown and would overwrite
                        // an earlier setContentView.
                        changeDialog.show();
                        //产生Dialog
                        Window window = changeDialog.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        // Stretches the dialog to the full screen width.
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(lp);
                        window.setBackgroundDrawableResource(com.velnemex.base.R.drawable.tran);
                        window.setWindowAnimations(com.velnemex.base.R.style.AnimScale);
                        window.setContentView(R.layout.dialog_gathering_choice2_change);
                        window.setGravity(Gravity.CENTER);

                        window.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeDialog.dismiss();
                            }
                        });

                        //支付方式列表
                        final RecyclerView recycler = (RecyclerView) window.findViewById(R.id.recycler);
                        recycler.setLayoutManager(new LinearLayoutManager(context));
                        mAdapter2 = new AdapterGathering2Choice();
                        // Taps in the dialog list only switch the merchant channel; tradeType and
                        // payType are ignored here.
                        mAdapter2.setOnItemClickListener(new AdapterGathering2Choice.OnItemClickListener() {
                            @Override
                            public void onItemClick(int tradeType, String channelId, int payType) {
                                toChange(channelId);
                            }

                            @Override
                            public void onToActivity(int audit_status, String id) {
                                // Mirrors the activity's onToActivity for rows in the dialog list.
                                startActivityForResult(new Intent(context, ChannelApplyActivity.class)
                                        .putExtra("channel_id", id)
                                        .putExtra("status", audit_status), 999);
                            }

                            private void toChange(String channelId) {
                                final HashMap<String, String> map = new HashMap<>();
                                map.put("channel_id", channelId);

                                // Posts only channel_id; on a data callback it shows a success
                                // hint and closes the dialog, and the main list is not reloaded.
                                new ToolsHttp(context, "http://app.gathering.example/index.php/rrg/channel/chnchange")
                                        .setMap(map)
                                        .start(new ToolsHttpCallback() {
                                            @Override
                                            public void onJsonData(String dataStr, String hintStr) {
                                                super.onJsonData(dataStr, hintStr);
                                                ToolsDialog.showHintDialogCancelableTrue(context, "恭喜！商户更新成功。", null);
                                                changeDialog.dismiss();
                                            }
                                        });
                            }
                        });
                        recycler.setAdapter(mAdapter2);

                        // Fills mAdapter2 from getChannelList2; the list arrives asynchronously
                        // after the dialog is already visible.
                        initData(payType, true);
                    } else {//仅把对话框显示出来
                        // Later taps reopen the same dialog with the list it already loaded.
                        changeDialog.show();
                    }
                }
            });
        }
    }

    /**
     * 获取数据
     *
     * @param payType 支付类型
     */
    private void initData(final int payType, final boolean isChange) {
        // pay_type is sent as a decimal string, e.g. 3 becomes "3"; the reply's data string must
        // be a JSON array of InfoGathering2Choice.
        HashMap<String, String> map = new HashMap<>();
        map.put("pay_type", payType + "");

        final String s = isChange ? "http://app.gathering.example/index.php/rrg/channel/getChannelList2"
                : "http://app.gathering.example/index.php/rrg/channel/getChannelList1";

        new ToolsHttp(context, s)
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        // An empty data string means no channel is offered; the dialog button then
                        // closes this activity, even when the request came from the change dialog.
                        if (TextUtils.isEmpty(dataStr)) {//判断是否没有可供选择的支付方式
                            ToolsDialog.showHintDialog(context,
                                    "没有可使用的支付方式，请返回重试！",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                        } else {
                            try {
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic
                                // ArrayList<InfoGathering2Choice> type for Gson, which a plain
                                // class literal would erase.
                                Type type = new TypeToken<ArrayList<InfoGathering2Choice>>() {
                                }.getType();
                                ArrayList<InfoGathering2Choice> list = gson.fromJson(dataStr, type);
                                //有可供选择的支付方式
                                (isChange ? mAdapter2 : mAdapter).setData(list);
                            } catch (Exception e) {
                                // Malformed JSON goes to the callback's error handler, and neither
                                // adapter is updated.
                                onJsonError(e);
                            }
                        }
                    }
                });
    }

    /**
     * Restores the three values that onSaveInstanceState writes, so a scan result can still be
     * ordered after the activity is recreated.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            money = savedInstanceState.getString("money");
            channelId = savedInstanceState.getString("channelId");
            payType = savedInstanceState.getInt("payType");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("money", money);
        outState.putString("channelId", channelId);
        outState.putInt("payType", payType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 18 comes from the QR, app and union-pay screens; a result of 23 from any of them
        // finishes this screen with 23 too.
        if (18 == requestCode) {//回调过来的
            if (23 == resultCode) {
                paySucceed();
            }
        } else if (17 == requestCode && 23 == resultCode) {
            //扫码支付。。。
            final String scanStr = data.getStringExtra("scanStr");
            // tradeType 0: with a non-empty scanStr the reply only shows a hint; with an empty one
            // it would take the QR-code branch.
            getPayInfo(0, channelId, payType, scanStr);
        }
    }

    /**
     * 支付成功
     */
    private void paySucceed() {
        // Passes success code 23 up to the screen that started this one.
        setResult(23);
        finish();
    }

    /**
     * 选择支付方式
     */
    @Override
    public void onItemClick(int tradeType, String channelId, int payType) {
        // tradeType 1 places an order and shows a QR code. 2 opens the app-payment screen with the
        // row's payType. 4 places an order and opens a web page, except that payType 1 or 9 goes
        // to the app-payment screen with pay type 16. 5 opens the scanner, and 6 opens the
        // business screen for payType 10 and the union-pay screen otherwise.
        if (1 == tradeType) {//获取支付信息
            getPayInfo(tradeType, channelId, payType);
        } else if (2 == tradeType) {//跳转app支付
            toGatheringApp(channelId, context, payType, money);
        } else if (4 == tradeType) {
            if (1 != payType && 9 != payType) {
                getPayInfo(tradeType, channelId, payType);
            } else {
                toGatheringApp(channelId, context, 16, money);
            }
        } else if (5 == tradeType) {//跳转扫码
            // Kept in fields because the scanner replies later to onActivityResult with only the
            // scanned string.
            this.channelId = channelId;
            this.payType = payType;
            // Request code 17 routes the scanner's reply to the ordering branch in
            // onActivityResult.
            startActivityForResult(new Intent(context, ScanActivity.class)
                    .putExtra("money", "gathering"), 17);
        } else if (6 == tradeType) {
            if (10 == payType) {
                startActivity(new Intent(context, GatheringBusinessActivity2.class));
            } else {
                toGatheringUnionpayNew(channelId, context, payType, money);
            }
        } else if (TextUtils.equals("7", channelId) || TextUtils.equals("16", channelId)) {//通道7、16跳转app支付
            toGatheringApp(channelId, context, Integer.valueOf(channelId), money);
        } else {//其他情况获取支付信息
            getPayInfo(tradeType, channelId, payType);
        }
    }

    /**
     * 跳转到通道申请页面
     *
     * @param audit_status 审核状态
     * @param id           通道ID
     */
    @Override
    public void onToActivity(int audit_status, String id) {
        // Request code 999 has no branch in onActivityResult, so the result of the apply screen is
        // not acted on here.
        startActivityForResult(new Intent(context, ChannelApplyActivity.class)
                .putExtra("channel_id", id)
                .putExtra("status", audit_status), 999);
    }

    /**
     * 获取跳转地址
     *
     * @param tradeType 跳转类型
     * @param channelId 支付通道id
     * @param PayType   支付方式
     */
    private void getPayInfo(final int tradeType, String channelId, final int PayType) {
        // Ordering without a scan: the empty scanStr means no auth_code is sent.
        getPayInfo(tradeType, channelId, PayType, "");
    }

    /**
     * 获取跳转地址
     *
     * @param tradeType 跳转类型
     * @param channelId 支付通道id
     * @param PayType   支付方式
     * @param scanStr   扫码值
     */
    private void getPayInfo(final int tradeType, String channelId, final int PayType, String scanStr) {
        // The order carries channel_id and the money field as price, plus auth_code only when a
        // scanned code is given.
        HashMap<String, String> map = new HashMap<>();
        map.put("channel_id", channelId);
        map.put("price", money);

        final boolean isScanCode = !TextUtils.isEmpty(scanStr);
        if (isScanCode) {
            map.put("auth_code", scanStr);
        }

        new ToolsHttp(context, "http://app.gathering.example/index.php/rrg/channelPay/order")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            // A scan takes priority over tradeType; otherwise tradeType 4 expects
                            // a JSON object with a url field, and every other type expects data
                            // that Gson maps to InfoGatheringCode.
                            if (isScanCode) {//扫码已成功
                                ToolsDialog.showHintDialog(context, TextUtils.isEmpty(hintStr) ? "扫码成功" : hintStr);
                            } else if (4 == tradeType) {//跳转网页
                                toGatheringWeb(new JSONObject(dataStr));
                            } else {//跳转显示二维码
                                toGatheringCode(dataStr);
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }

                    private void toGatheringWeb(JSONObject data) {
                        // optString returns an empty string for a missing url, which leads to the
                        // toast instead of opening a page.
                        final String url = data.optString("url");//获取网页地址
                        if (TextUtils.isEmpty(url)) {
                            ToolsToast.showToast("服务端给的支付地址不对！请重试。");
                        } else {
                            //打开网页
                            Intent intent = new Intent(context, WebActivity2.class);
                            intent.putExtra("title", "-1");
                            intent.putExtra("url", url);
                            context.startActivity(intent);
                        }
                    }

                    private void toGatheringCode(String dataStr) {
                        try {
                            Gson gson = new Gson();
                            InfoGatheringCode info = gson.fromJson(dataStr, InfoGatheringCode.class);
                            // The tapped row's pay type is written into the parsed info, because
                            // GatheringCodeActivity picks its title, colours and share buttons
                            // from it.
                            info.setPay_type(PayType);
                            Intent intent = new Intent(context, GatheringCodeActivity.class);
                            intent.putExtra("info", info);
                            // Request 18, so a success result from the QR screen is passed on by
                            // onActivityResult.
                            startActivityForResult(intent, 18);
                        } catch (Exception e) {
                            // Parse or launch failures here show a toast rather than going to
                            // onJsonError.
                            ToolsToast.showToast("数据出错，请稍候重试");
                        }
                    }
                });
    }

    /**
     * Passes pay type, channel and amount as extras and uses request code 18, so a result of 23
     * closes this activity as paid.
     */
    private void toGatheringApp(String channelId, Context context, int pay_type, String money) {
        final Intent intent = new Intent(context, GatheringAppActivity.class);
        intent.putExtra("PayType", pay_type);
        intent.putExtra("channelId", channelId);
        intent.putExtra("price", money);
        startActivityForResult(intent, 18);
    }

    /**
     * Same extras and request code as toGatheringApp, but opens the union-pay screen.
     */
    private void toGatheringUnionpayNew(String channelId, Context context, int pay_type, String money) {
        final Intent intent = new Intent(context, GatheringUnionpayNewActivity.class);
        intent.putExtra("PayType", pay_type);
        intent.putExtra("channelId", channelId);
        intent.putExtra("price", money);
        startActivityForResult(intent, 18);
    }

}
