/*
 * Lets the user pick a payment channel, asks the server for payment parameters, hands them to the
 * matching SDK or to a web pay screen, and reports the outcome in a dialog. The "no" extra decides
 * the request. A value starting with "lakalaPay" becomes a recharge for the terminal number after
 * that prefix; any other value confirms payment of order "no". Results come back by three routes:
 * a local "wePay" broadcast for WeChat, a Handler message from the Alipay worker thread, and
 * onActivityResult for UnionPay and the web screen. Dialog results end in showResult or btnClosed,
 * and toOrder then either opens the order list or returns data to the caller, depending on the
 * "isOrder" extra.
 */
package com.velnemex.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.order.OrderActivity;
import com.velnemex.rrgl.R;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class MallPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Outside the isPackageHuas branch, these mode values also go to the server unchanged as
     * pay_way.
     */
    private static final int MODE_WEPAY = 1;
    private static final int MODE_ALIPAY = 2;
    private static final int MODE_UNIONPAY = 3;
    private static final int MODE_ALIPAY_WEB = 4;

    /**
     * The message what value that carries the Alipay SDK result string from the worker thread to
     * mHandler.
     */
    private static final int SDK_PAY_AlIPAY = 1;

    /**
     * When true, leaving opens OrderActivity; when false, the activity finishes and may return a
     * result to its caller.
     */
    private boolean isOrder;
    private String no;
    private Context context;
    private Activity activity;

    /**
     * The share fields are filled only in the WeChat SDK branch of the response. They are returned
     * to the caller on success when isOrder is false; on every other path they stay null.
     */
    private String share_title;
    private String share_url;
    private String share_img;
    private String share_desc;

    private IWXAPI api;

    /**
     * A missing errCode defaults to -3, which falls into the failure message. -2 maps to cancel
     * and ERR_OK to success, and only success leads on to toOrder(2).
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("errCode", -3);
            String msg;
            if (result == BaseResp.ErrCode.ERR_OK) {
                msg = "支付成功！";
            } else if (-2 == result) {
                msg = "支付取消！";
            } else {
                msg = "支付失败！";
            }
            showResult(msg, result == BaseResp.ErrCode.ERR_OK);
        }
    };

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
        setContentView(R.layout.activity_mall_pay);
        context = this;
        activity = this;

        //对话框样式设置
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        //设置点击窗口外不能关闭窗口
        setFinishOnTouchOutside(false);

        Intent intent = getIntent();
        isOrder = intent.getBooleanExtra("isOrder", false);
        no = intent.getStringExtra("no");

        // The receiver is registered before any pay button can be tapped, so this screen is
        // already listening for the "wePay" broadcast; onDestroy unregisters it.
        registerBroadcast();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void initView() {
        View btn0 = findViewById(R.id.btn0);
        btn0.setOnClickListener(this);

        View btn1 = findViewById(R.id.btn1);
        btn1.setOnClickListener(this);

        findViewById(R.id.btn2).setOnClickListener(this);

        findViewById(R.id.btn3).setOnClickListener(this);

        // For terminal recharges the UnionPay button is hidden, leaving WeChat and both Alipay
        // options.
        if (!TextUtils.isEmpty(no) && no.startsWith("lakalaPay")) {
            btn0.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn0: //银联支付
                toPay(MODE_UNIONPAY);
                break;
            case R.id.btn1: //微信支付
                btnWePay();
                break;
            case R.id.btn2: //支付宝支付
                toPay(MODE_ALIPAY);
                break;
            case R.id.btn3: //支付宝网页支付
                toPay(MODE_ALIPAY_WEB);
                break;
        }
    }

    private void btnWePay() {
        // The API object is created on the first WeChat tap and then reused. Its app id is the
        // scheme_wepay string, the same id later put into the PayReq.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, getString(com.velnemex.base.R.string.scheme_wepay));
        }
        // If the installed client reports a lower API level than payment needs, only a toast
        // asking to install WeChat is shown and no request is sent.
        if (api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) { //支持
            toPay(MODE_WEPAY);
        } else {
            ToolsToast.showLongToast("请先安装微信");
        }
    }

    /**
     * Builds the form map, posts it with ToolsHttp and dispatches on mode in the callback. The
     * final map is read again in the callback, which is how a WeChat recharge is recognised.
     */
    private void toPay(final int mode) {

        String Url = "http://app.mall.example/index.php/rrg/order/confirm_pay";
        final HashMap<String, String> map = new HashMap<>();
        if (Tools.isPackageHuas()) {
            // Alipay SDK maps to "21" and WeChat to "11", while both UnionPay and web Alipay map
            // to "3". Otherwise the mode number itself is sent, e.g. MODE_ALIPAY_WEB becomes "4".
            map.put("pay_way", MODE_ALIPAY == mode ? "21" : MODE_WEPAY == mode ? "11" : "3");
        } else {
            map.put("pay_way", mode + "");
        }

        // Example: for no "lakalaPay123", terminal_no is "123" and the URL switches to the
        // recharge endpoint. pay_way is then overwritten to 4 for web Alipay and 5 for WeChat;
        // Alipay SDK keeps the value set above.
        if (!TextUtils.isEmpty(no) && no.startsWith("lakalaPay")) {
            String substring = no.substring("lakalaPay".length());
            map.put("terminal_no", substring);
            Url = "http://app.mall.example/index.php/rrg/chLklPay/recharge";
            if (mode == MODE_ALIPAY_WEB) {
                map.put("pay_way", 4 + "");
            } else if (mode == MODE_WEPAY){
                map.put("pay_way", 5 + "");
            }
        } else {
            // An empty or missing number also lands here and is sent as order_sn.
            map.put("order_sn", no);
        }

        ToolsHttp toolsHttp = new ToolsHttp(context, Url);
        toolsHttp.setMap(map);
        toolsHttp.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    final JSONObject data = new JSONObject(dataStr);
                    if (mode == MODE_WEPAY) {
                        // pay_way "5" is only set in the recharge branch, so WeChat recharges open
                        // the web pay screen with payMode 1 instead of the SDK.
                        if (TextUtils.equals("5", map.get("pay_way"))) {
                            toWebPay(data, MODE_WEPAY);
                        } else {
                            // optString returns an empty string for a missing key rather than
                            // throwing.
                            String timeStamp = data.optString("timestamp");
                            String nonceStr = data.optString("noncestr");
                            String prepayId = data.optString("prepayid");
                            String paySign = data.optString("paysign");

                            // The share fields are stored before the request is sent, so they are
                            // in place when a success result later reaches toOrder(2).
                            JSONObject share_info = data.optJSONObject("share_info");
                            share_title = share_info.optString("share_title");
                            share_url = share_info.optString("share_url");
                            share_img = share_info.optString("share_img");
                            share_desc = share_info.optString("share_desc");

                            ToolsToast.showToast("正打开微信进行支付,请勿关闭当前界面");
                            PayReq request = new PayReq();
                            request.appId = getString(com.velnemex.base.R.string.scheme_wepay);
                            request.partnerId = "YOUR_PARTNER_ID";
                            request.packageValue = "Sign=WXPay";
                            request.prepayId = prepayId;
                            request.nonceStr = nonceStr;
                            request.timeStamp = timeStamp;
                            request.sign = paySign;
                            // false means the request was not handed over; otherwise this screen
                            // waits for the "wePay" broadcast.
                            boolean result = api.sendReq(request);
                            if (!result) {
                                ToolsToast.showToast("微信调用失败,请稍后重试");
                            }
                        }
                    } else if (mode == MODE_ALIPAY) {
                        // The server's pay_url value is passed to the Alipay SDK as its order
                        // string.
                        final String payUrl = data.optString("pay_url");
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // PayTask.pay blocks until the user is done, so it runs on a new
                                // thread, and the result is posted to mHandler for the UI work.
                                // The true argument asks the SDK to show its loading view.
                                PayTask alipay = new PayTask(activity);
                                //调用支付接口
                                String result = alipay.pay(payUrl, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_AlIPAY;
                                msg.obj = result;
                                //发送给主UI线程
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else if (mode == MODE_ALIPAY_WEB) {
                        // payMode 0 makes the web screen use its Alipay title.
                        toWebPay(data, 0);
                    } else if (mode == MODE_UNIONPAY) {
                        String tn = data.optString("tn");
                        UPPayAssistEx.startPayByJAR(activity, PayActivity.class,
                                null, null, tn, "00");
                    }
                } catch (Exception e) {
                    // A non-JSON data string, or any exception thrown by the SDK calls above, goes
                    // to the callback's own error handling.
                    onJsonError(e);
                }
            }
        });
    }

    /**
     * Request code 987 is what onActivityResult checks for; payMode 1 gives the web screen WeChat
     * wording, and any other value gives Alipay wording.
     */
    private void toWebPay(JSONObject data, int payMode) {
        String payUrl = data.optString("pay_url");

        Intent intent = new Intent(context, MallPayAlipayActivity.class);
        intent.putExtra("payUrl", payUrl);
        intent.putExtra("payMode", payMode); //支付方式
        startActivityForResult(intent, 987);
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("wePay");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The web screen returns 23 after an external app was opened and the user came back. This
        // forwards result 12 to the caller and closes without a dialog. Any other result code for
        // 987 is ignored and the user stays here to choose again.
        if (987 == requestCode) {
            if (23 == resultCode) {
                setResult(12);
                finish();
            }
            return;
        }

        if (data == null) {
            return;
        }

        // Compared case-insensitively: "success" is reported as paid, "cancel" as cancelled, and
        // any other string as failed.
        String str = data.getExtras().getString("pay_result");
        String msg;
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "支付取消!";
        } else {
            msg = "支付失败！";
        }
        showResult(msg, "success".equalsIgnoreCase(str));
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_AlIPAY: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    loge.e("支付宝支付结果:" + (String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    String payMsg;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        payMsg = "支付成功！";
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        payMsg = "支付结果确认中！";
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        payMsg = "支付失败！";
                    }
                    // 8000 shows the confirming message but, like failure, passes isPay false, so
                    // it does not lead on to toOrder.
                    showResult(payMsg, TextUtils.equals(resultStatus, "9000"));
                    break;
                }
            }
        }
    };

    /**
     * The dialog cannot be cancelled. Only when isPay is true does its button call toOrder(2);
     * otherwise the user stays here to pick another method.
     */
    private void showResult(String msg, final boolean isPay) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isPay) {
                    toOrder(2);
                }
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back and the title bar's close handler both ask for confirmation instead of finishing
        // straight away.
        btnClosed();
    }

    @Override
    public void btnFinish(View v) {
        btnClosed();
    }

    private void btnClosed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定要取消支付这笔订单吗？");
        // On the negative button "确定" the user confirms cancelling via toOrder(1), while the
        // positive "继续支付" only dismisses the dialog.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toOrder(1);
            }
        });
        builder.setPositiveButton("继续支付", null);
        builder.show();
    }

    /**
     * Mode 1 means closed without paying and 2 means paid. With isOrder set, the mode goes to
     * OrderActivity as the "mode" extra. Otherwise only mode 2 sets result 12 with the share
     * extras, and mode 1 finishes with no result set.
     */
    private void toOrder(int mode) {
        if (isOrder) {
            //进入订单界面
            Intent intent = new Intent(context, OrderActivity.class);
            intent.putExtra("mode", mode);
            startActivity(intent);
            finish();
            // Called right after finish, so the order screen slides in from the right while this
            // screen has no exit animation.
            overridePendingTransition(R.anim.in_from_right, 0);
        } else {
            //1为支付关闭、2为支付
            if (mode == 2) {
                Intent intent = new Intent();
                intent.putExtra("share_title", share_title);
                intent.putExtra("share_url", share_url);
                intent.putExtra("share_img", share_img);
                intent.putExtra("share_desc", share_desc);
                setResult(12, intent);
            }
            finish();
            overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
        }
    }

}
