/*
 * Runs one payment through the channel chosen by the integer PayType extra. Types 2 (Alipay) and 3
 * (WeChat) request an order at once; other types first show a card list, where a click opens card
 * adding, hands off to GatheringUnionpayCardActivity for type 7, or requests an order with that
 * card. toPay posts channel_id, price and an optional cb_id, then routes the returned JSON by
 * payType to a web page (16), the Alipay SDK on a worker thread, the WeChat SDK, or the UnionPay
 * control. Alipay, WeChat and the UnionPay control report back through mHandler, the local
 * broadcast receiver and onActivityResult respectively; each path ends in showResult, which sets
 * result code 23 only on success and then finishes.
 */
package com.velnemex.gathering;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.adapter.AdapterGatheringUnionpay;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.credit.CreditAddActivity;
import com.velnemex.info.InfoGatheringUnionpay;
import com.velnemex.rrgl.R;
import com.velnemex.user.WebActivity2;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Description:收款接口之自己app支付方式
 */

public class GatheringAppActivity extends BaseActivity {
    /**
     * Both context and activity hold this instance, so the anonymous callbacks below can reach it
     * without qualified this.
     */
    private Context context;//上下文对象
    private Activity activity;
    /**
     * Read once in initView from the "PayType" extra, defaulting to 1. It then decides the title,
     * direct pay versus card list, how onJsonData routes the server reply, whether Cancel closes
     * the screen, and whether onDestroy unregisters the receiver.
     */
    private int payType;//多种APP支付
    //列表
    private AdapterGatheringUnionpay mAdapter;
    //文案
    private TextView textHint;
    //支付宝
    private static final int RQF_PAY = 1;//支付宝支付请求码
    /**
     * This Handler is built while the activity is constructed on the main thread, so the Alipay
     * result posted from the worker thread in toAlipay is parsed and shown on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY: {
                    // PayResult parses the raw result string that the worker thread placed in
                    // msg.obj.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    loge.e("支付宝支付结果:" + (String) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    String hint;
                    // For example, "9000" gives the success text and isPay true; "8000" gives the
                    // still-confirming text but isPay false, so the caller gets no result 23; any
                    // other status is shown as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        hint = "支付成功！";
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        hint = "支付结果确认中！";
                    } else {
                        hint = "支付失败！";
                    }
                    showResult(hint, TextUtils.equals(resultStatus, "9000"));
                    break;
                }
            }
        }
    };
    private IWXAPI api;
    /**
     * Listens for the local "wePay" action and is registered only when payType is 3. A missing
     * errCode extra defaults to -3, which falls into the failure branch.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            /**
             * 支付结果回调，说明：您需要在此处编写您的支付成功与否逻辑代码。
             */
            int pay = intent.getIntExtra("errCode", -3);

            String hint;
            // Only 0 passes isPay true to showResult; -2 is reported as cancelled, and every other
            // code, including the default -3, is reported as failed.
            if (pay == 0) {//支付成功
                hint = "支付成功！";
            } else if (-2 == pay) {
                hint = "支付取消！";
            } else {
                hint = "支付失败！";
            }
            showResult(hint, pay == 0);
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

    /********************************** 开始 **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gathering_app);
        context = this;
        activity = this;
        Window window = getWindow();
        // The window takes full width, wraps its height and is centred like a dialog. Touching
        // outside does not finish it, so a payment in progress is not dropped.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        setFinishOnTouchOutside(false);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This mirrors initView, which registers the receiver only for type 3, so the unregister
        // call always has a matching registration.
        if (3 == payType) {//微信
            if (receiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            }
        }
    }

    //初始化
    private void initView() {
        Intent intent = getIntent();
        payType = intent.getIntExtra("PayType", 1);
        final String channelId = intent.getStringExtra("channelId");//支付通道id
        final String price = intent.getStringExtra("price");//支付金额
        TextView textTitle = (TextView) findViewById(com.kaola.sdk.R.id.title);
        if (2 == payType || 3 == payType) {
            String title;
            if (2 == payType) {
                title = "支付宝支付";
            } else if (3 == payType) {
                title = "微信支付";
            } else {
                title = "O2O收银";
            }
            textTitle.setText(title);
            textHint = (TextView) findViewById(R.id.hint);
            textHint.setVisibility(View.VISIBLE);
            if (3 == payType) {
                // Registration happens before the WeChat support check, so even when the early
                // return fires, onDestroy still has a registration to undo.
                registerBroadcast();//广播
                //判断是否可微信支付
                if (null == api) {
                    api = WXAPIFactory.createWXAPI(this, getString(com.velnemex.base.R.string.scheme_wepay));
                }
                // If the installed WeChat reports a support level below this threshold, toPay is
                // never called; the failure dialog closes the activity when dismissed.
                if (api.getWXAppSupportAPI() < 570425345) {//微信支付所需的最低SDK版本
                    showResult("请先安装微信", false);
                    return;
                }
            }
            //开始支付
            toPay(channelId, price, "");
        } else {
            // Card-list path: getUnionpayList fills the adapter, and the list always ends with a
            // synthetic entry whose id is "-1".
            RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
            mRecycler.setLayoutManager(new LinearLayoutManager(context));
            mAdapter = new AdapterGatheringUnionpay();
            mAdapter.setOnItemClickListener(new AdapterGatheringUnionpay.OnItemClickListener() {
                @Override
                public void onItemClick(String bankId, String cardName, String phone) {
                    // "-1" is the id given by addUnionpayItem. It opens card adding under request
                    // code 18, and onActivityResult reloads the list when that returns 23.
                    if (TextUtils.equals("-1", bankId)) {
                        Intent intent = new Intent();
                        intent.setClass(context, CreditAddActivity.class);
                        startActivityForResult(intent, 18);
                    } else if (7 == payType) {//O2O收银<银行卡>
                        Intent intent = new Intent();
                        intent.setClass(context, GatheringUnionpayCardActivity.class);
                        intent.putExtra("channelId", channelId);//支付通道id
                        intent.putExtra("money", price);//支付金额
                        intent.putExtra("bankID", bankId);//使用的银行卡,为空时不使用
                        intent.putExtra("cardName", cardName);
                        intent.putExtra("phone", phone);
                        startActivityForResult(intent, 17);
                    } else {
                        // Any other list type orders directly, and the card id is sent as cb_id.
                        toPay(channelId, price, bankId);
                    }
                }
            });
            mRecycler.setAdapter(mAdapter);
            //获取银联列表
            getUnionpayList();
        }
    }

    //获取银联列表
    private void getUnionpayList() {
        String url = "http://app.example/index.php/rrg/credit/get_credit_list";
        // On both a JSON error and a parse failure, the list still gets the add entry alone, so
        // the user can always add a card.
        new ToolsHttp(context, url).start(new ToolsHttpCallback() {
            @Override
            public void onJsonError(Exception e) {
                ArrayList<InfoGatheringUnionpay> dataList = new ArrayList<>();

                //加入添加数据
                InfoGatheringUnionpay infoAdd = addUnionpayItem();
                dataList.add(infoAdd);
                mAdapter.setData(dataList);
            }

            @Override
            public void onJsonData(String data, String message) {
                super.onJsonData(data, message);
                try {
                    Gson gson = new Gson();
                    // 指定集合对象属性
                    Type type = new TypeToken<ArrayList<InfoGatheringUnionpay>>() {
                    }.getType();
                    // Any exception while parsing or appending lands in the catch below. That
                    // catch falls back to onJsonError and resets the list to just the add entry.
                    ArrayList<InfoGatheringUnionpay> dataList = gson.fromJson(data, type);

                    //加入添加数据
                    InfoGatheringUnionpay infoAdd = addUnionpayItem();
                    // Appending after the parsed cards keeps the add entry at the bottom of the
                    // list.
                    dataList.add(infoAdd);
                    mAdapter.setData(dataList);
                } catch (Exception e) {
                    onJsonError(e);
                }

            }

            @NonNull
            private InfoGatheringUnionpay addUnionpayItem() {
                //加入添加数据
                InfoGatheringUnionpay infoAdd = new InfoGatheringUnionpay();
                // This id is the sentinel that onItemClick matches to start CreditAddActivity.
                infoAdd.setId("-1");
                infoAdd.setDesc("添加新的信用卡");
                infoAdd.setPhone_no("");
                return infoAdd;
            }
        });
    }
    //2.具体APP支付

    /**
     * POST/index.php/rrg/channelPay/order 支付通道
     * channel_id 支付渠道id
     * price 支付金额
     */
    private void toPay(final String channelId, final String price, final String bankId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("channel_id", channelId);
        map.put("price", price);
        // Types 2 and 3 pass an empty bankId, so cb_id is left out of their request.
        if (!TextUtils.isEmpty(bankId)) map.put("cb_id", bankId);
        String url = "http://app.example/index.php/rrg/channelPay/order";
        new ToolsHttp(context, url).setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setMessage("数据加载失败！请检查网络后重试");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (2 == payType || 3 == payType) {//支付宝与微信
                            finish();
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toPay(channelId, price, bankId);
                    }
                });
                builder.show();
            }

            @Override
            public void onJsonError(Exception e) {
                toPayCatch("数据有点问题，请重试！");
            }

            @Override
            public void onJsonOtherCode(int code, String message) {
                toPayCatch(message);
            }

            // Shared by JSON errors and non-success server codes. Dismissing it finishes only
            // types 2 and 3, matching the rule in onError.
            private void toPayCatch(String message) {
                ToolsDialog.showHintDialog(context, message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (2 == payType || 3 == payType) {//微信与宝
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onJsonData(String dataStr, String message) {
                // Type 16 is checked first, so it goes to the web page even though it came through
                // the card-list path. Every type other than 16, 2 and 3, including 1 and 7, goes
                // to the UnionPay control.
                super.onJsonData(dataStr, message);
                try {
                    JSONObject data = new JSONObject(dataStr);
                    if (16 == payType) {//网页收银
                        toGatheringWeb(data);
                    } else if (2 == payType) {//支付宝支付
                        toAlipay(data);
                    } else if (3 == payType) {//微信支付
                        toWePay(data);
                    } else {//银联自己的APP支付
                        toUnionPay(data);
                    }
                } catch (Exception e) {
                    // A malformed dataStr, or any exception thrown inside the helpers, is reported
                    // through the same data-problem dialog.
                    onJsonError(e);
                }
            }

            //银联自家的
            private void toUnionPay(JSONObject data) {
                // The tn value from the server is handed to the UnionPay control. Its outcome
                // returns through onActivityResult under a request code other than 17 or 18.
                String tn = data.optString("tn");
                UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, "00");
            }

            //微信支付
            private void toWePay(JSONObject data) {
                // Each field is copied from the server reply under the key shown. appId comes from
                // the same string resource used to create api, so the request matches the
                // registered app.
                String partnerId = data.optString("partnerId");
                String timeStamp = data.optString("timestamp");
                String nonceStr = data.optString("noncestr");
                String prepayId = data.optString("prepayid");
                String sign = data.optString("paysign");

                ToolsToast.showToast("正打开微信进行支付,请勿关闭当前界面");

                PayReq request = new PayReq();
                request.appId = getString(com.velnemex.base.R.string.scheme_wepay);
                request.partnerId = partnerId;
                request.packageValue = "Sign=WXPay";
                request.prepayId = prepayId;
                request.nonceStr = nonceStr;
                request.timeStamp = timeStamp;
                request.sign = sign;
                // A false return means the request never left the app, so a failure is shown at
                // once; otherwise the outcome arrives later through receiver.
                boolean send = api.sendReq(request);
                if (!send) {
                    showResult("微信调用失败,请稍后重试", false);
                }

            }

            private void toAlipay(JSONObject data) {
                //支付宝APP请求拼接都交给了服务器进行操作
                final String payUrl = ToolsText.getText(data.optString("pay_url"));
                //异步处理
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(activity);
                        // 调用支付宝
                        String result = alipay.pay(payUrl, true);
                        // 将阿里返回的结果交给handler
                        Message msg = new Message();
                        msg.what = RQF_PAY;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                //开始异步处理
                Thread payThread = new Thread(payRunnable);
                // PayTask.pay blocks until the user finishes in Alipay, so it runs on a separate
                // thread rather than the UI thread.
                payThread.start();
            }

            private void toGatheringWeb(JSONObject data) {
                String url = data.optString("url");
                // An empty url ends with the error dialog, which finishes the activity. Otherwise
                // WebActivity2 is started without a result, so no outcome comes back here and this
                // screen stays open underneath.
                if (TextUtils.isEmpty(url)) {
                    showResult("服务端给的支付地址不对！请重试。", false);
                } else {
                    Intent intent = new Intent(context, WebActivity2.class);
                    intent.putExtra("title", "-1");
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            }
        });
    }

    //结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 18 is card adding; only result 23 triggers a reload, so backing out leaves the list
        // unchanged.
        if (requestCode == 18) {//添加信用卡
            if (resultCode == 23) {
                //重新获取信用卡列表
                getUnionpayList();
            }
        } else if (requestCode == 17) {//银联
            // For code 17, result 11 keeps this screen and its list. Any other code, for example a
            // success 23, is passed up unchanged to the caller and this activity finishes.
            if (11 != resultCode) {
                setResult(resultCode);
                finish();
            }
        } else {
            // Remaining request codes are treated as the UnionPay control's reply. pay_result is
            // compared case-insensitively against success and cancel, and anything else counts as
            // a failure.
            if (data == null) return;
            /*
             * 支付控件返回字符串:success、fail、cancel
			 * 分别代表支付成功，支付失败，支付取消
			 */
            String str = data.getExtras().getString("pay_result");
            String payResult;
            if (str.equalsIgnoreCase("success")) {
                payResult = "支付成功！";
            } else if (str.equalsIgnoreCase("cancel")) {
                payResult = "支付取消!";
            } else {
                payResult = "支付失败！";
            }
            showResult(payResult, "success".equalsIgnoreCase(str));
        }
    }

    //注册广播
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("wePay");
        // The receiver goes through LocalBroadcastManager, so only broadcasts sent inside this
        // process with the "wePay" action reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    //显示结果
    private void showResult(String message, final boolean isPay) {
        // Every outcome ends here. Dismissing the dialog always finishes the activity; only
        // success sets 23, so otherwise the caller gets the default cancelled result.
        ToolsDialog.showHintDialog(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isPay) {//支付成功
                    setResult(23);
                }
                finish();
            }
        });
    }
}
