/*
 * Shows one order's details and the actions allowed for its status. onCreate reads the order id
 * from the intent. initData posts the token and id to the order info endpoint, fills the views
 * from the parsed reply, and sets the status-dependent button labels. Clicks dispatch on the same
 * orderState field to pay, cancel, confirm, review, delete, logistics or refund screens. Child
 * screens that return known result codes trigger a reload and pass the code on to the caller. For
 * an unpaid order with a close time, a Handler-driven countdown tracks the remaining time and
 * reloads when it runs out.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterMineOrderDetail;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMineOrderComment;
import com.velnemex.info.MyinfoMineOrderDetail;
import com.velnemex.info.MyinfoMineOrderDetailCommodity;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.order.OrderCancelActivity;
import com.velnemex.order.OrderRefundApplyActivity;
import com.velnemex.order.OrderRefundDetailActivity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MyDialog;
import com.wsm.view.MyListView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Button handlers read orderState, which stays 0 until the first reply is applied, so btn0, btn1
 * and btn2 do nothing before loading finishes.
 */
public class MineOrderDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    Context context;

    private Handler handler = new Handler();
    private Runnable runnable;

    /**
     * Holds the order close time in seconds, as text. It is set only for status 1 with a non-zero
     * close time. Once it is non-empty, onResume restarts the countdown from it.
     */
    private String cutoff;
    private String orderID;
    private String shopId;
    private String serviceQQ;
    private String servicePhone;
    /**
     * Status 10 is also handled by the switch in initData and by btn1.
     */
    private int orderState;// 1.待付款 2.待发货 3.待收货 4.待评价 5.退货中 6.交易关闭 7.退款关闭
    /**
     * Holds the milliseconds left until cutoff. countdown computes it from the wall clock, and the
     * runnables then decrement it in place.
     */
    private long diff;
    private String money;

    /**
     * Holds the prefixed label text plus the trade number, and orderPay passes this exact string
     * to the pay intent.
     */
    private String orderNumber;

    private View textMessageLine; // 订单信息底部分割线
    private TextView textName; // 收货人
    private TextView textPhone; // 收货人电话
    private TextView textAddress; // 收货人地址
    private TextView couponValue; // 优惠券金额
    private TextView payWay; // 支付方式
    private TextView textFreight; // 运费
    private TextView TotalPrice1;// 商品合计
    private TextView textMoney; // 合计
    private TextView TotalPrice;// 实付款
    private MyListView mListview;
    private TextView textOrder; // 订单编号
    private TextView textTimeCreate; // 创建时间
    private TextView textTimePay; // 付款时间
    private TextView textTimeColsed; // 关闭时间
    private TextView textTimeDeliver; // 发货时间
    private TextView textTimeComplete; // 成交时间
    private TextView btn0; // 右下方的按钮 1： 付款 ； 3：确认收货 ； 4：评价
    private TextView btn1;// 右下方的按钮 1: 取消订单； 2：提醒发货； 3：查看物流 ； 4：查看物流； 5、7：退款详情; 6：删除订单； 10：删除订单
    private TextView btn2;// 右下方的按钮 3：延长收货； 4：删除订单
    private View btnRefund;// 右上方按钮 申请退货 / 退款详情
    /**
     * When no service phone is returned, this view is removed (GONE) or only hidden (INVISIBLE,
     * keeping its space), depending on whether the refund button is shown.
     */
    private View btnPhone;

    private ArrayList<MyinfoMineOrderDetailCommodity> listGoods;

    /**
     * The refund apply screen uses this request code. The refund detail screen uses 17, and the
     * pay, cancel and comment screens use 55.
     */
    private final static int REQUEST_CODE_REFUND = 18;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
        // The countdown restarts only when a close time is known. It recomputes diff from the wall
        // clock, so time spent paused is accounted for.
        if (!TextUtils.isEmpty(cutoff)) {
            countdown();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);

        // Stops the pending tick while paused. The runnable object is kept and reposted on resume.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_detail);

        setStatusColor2();

        context = this;
        // The id is sent to the server as received. No check is made for a missing extra.
        orderID = getIntent().getStringExtra("orderID");

        // Views must be bound before initData, because its callbacks write straight into them.
        initView();
        initData();
    }

    private void initData() {

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("order_id", orderID);

        // The dialog is dismissed in the finally block on success and in onFailure otherwise.
        final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");

        http.post("http://app.mall.example/index.php/rrg/order/order_info", params,
                new AjaxCallBack<String>() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        loge.e(orderID + "__订单详情__" + t);
                        // Any exception while applying the reply shows a toast and closes the
                        // screen. The finally block still dismisses the dialog despite the return.
                        try {
                            Gson gson = new Gson();
                            Myinfo info = gson.fromJson(t, Myinfo.class);
                            int code = info.getCode();
                            String msg = info.getMsg();
                            // Code 0 means success. The data payload is parsed a second time, into
                            // the detail type.
                            if (code == 0) {
                                MyinfoMineOrderDetail data = gson.fromJson(
                                        info.getData(),
                                        MyinfoMineOrderDetail.class);

                                textName.setText(data.getOrder_pickup_username()); // 收货人

                                String Phone = data.getOrder_pickup_phone();
                                if (!ToolsText.isEmpty(Phone)) {
                                    // Masks the middle of the number by keeping the first three
                                    // characters and everything from index 7 on. For example,
                                    // 12345678901 becomes 123****8901.
                                    textPhone.setText(Phone.substring(0, 3) + "****"
                                            + Phone.substring(7, Phone.length())); // 收货人电话
                                }

                                textAddress.setText(data
                                        .getOrder_pickup_address_word()); // 收货人地址

                                textFreight.setText(data.getOrder_fare()); // 运费

                                String coupon_value = data.getCoupon_value();

                                // An empty coupon value leaves whatever text the view already has.
                                if (!ToolsText.isEmpty(coupon_value)) {
                                    couponValue.setText(coupon_value);
                                }

                                String order_pay_way = data.getOrder_pay_way();
                                // Value 1 and value 2 get their own labels. Any other value,
                                // including null, falls back to the third label.
                                if ("1".equals(order_pay_way)) {
                                    payWay.setText("微信");
                                } else if ("2".equals(order_pay_way)) {
                                    payWay.setText("支付宝");
                                } else {
                                    payWay.setText("银联");
                                }

                                String strRemark = data.getOrder_remark();
                                // Only the divider line reacts to the remark. It is made visible
                                // here and never hidden again on reload.
                                if (!TextUtils.isEmpty(strRemark)) {
                                    textMessageLine.setVisibility(View.VISIBLE);
                                }

                                // The same total price string is written to all three price views.
                                money = data.getOrder_total_price();
                                textMoney.setText(money);// 合计
                                TotalPrice.setText(money); // 实付款：
                                TotalPrice1.setText(money); // 商品总计

                                orderNumber = "订单编号：" + data.getOrder_trade_no();
                                textOrder.setText(orderNumber); // 订单编号

                                orderState = data.getOrder_status();
                                serviceQQ = data.getCompany_qq();
                                servicePhone = data.getCompany_telephone();

                                // The refund button shows for statuses 2, 3, 5 and 7. The phone
                                // button is GONE in that case but only INVISIBLE in the other, so
                                // the layout spacing differs between the two.
                                if (2 == orderState || 3 == orderState
                                        || 5 == orderState || 7 == orderState) {
                                    btnRefund.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(servicePhone)) {
                                        btnPhone.setVisibility(View.GONE);
                                    }
                                } else {
                                    btnRefund.setVisibility(View.GONE);
                                    if (TextUtils.isEmpty(servicePhone)) {
                                        btnPhone.setVisibility(View.INVISIBLE);
                                    }
                                }

                                shopId = data.getStore_id();

                                textTimeCreate.setText("创建时间："
                                        + com.velnemex.utils.Tools.getTime2SH(data
                                        .getOrder_add_time()));
                                // A reload reuses the same views, and each branch only sets the
                                // views it touches. Statuses with no case, such as 0, leave the
                                // buttons as they were.
                                switch (orderState) {
                                    case 1:
                                        /** 1.待付款:（显示付款，取消订单，不显示查看物流） */
                                        btn0.setText("付款");
                                        btn1.setText("取消订单");

                                        long closeTime = data.getOrder_close_time();
                                        // A close time of 0 means no countdown is started.
                                        if (0 != closeTime) {
                                            // Stored as text so countdown can append three zeros
                                            // to turn seconds into milliseconds.
                                            cutoff = closeTime + "";
                                            countdown();
                                            // Repeats the wall-clock computation countdown just
                                            // made, so diff changes only by the few milliseconds
                                            // between the two calls.
                                            diff = Long.valueOf(closeTime + "000")
                                                    - System.currentTimeMillis();
                                        }

                                        break;
                                    case 2:
                                        /** 2.待发货:（显示提醒发货，不显示查看物流和评价） */
                                        textTimePay.setVisibility(View.VISIBLE);
                                        textTimePay
                                                .setText("付款时间："
                                                        + com.velnemex.utils.Tools.getTime2SH(data
                                                        .getOrder_pay_time()));

                                        // Status 2 has no primary action. btn1 carries the
                                        // reminder.
                                        btn0.setVisibility(View.GONE);
                                        btn1.setText("提醒发货");

                                        break;
                                    case 3:
                                        /** 3.待收货:（显示确认收货，查看物流，延长收货） */
                                        textTimeDeliver.setVisibility(View.VISIBLE);
                                        textTimeDeliver
                                                .setText("发货时间："
                                                        + com.velnemex.utils.Tools.getTime2SH(data
                                                        .getOrder_send_time()));

                                        btn0.setText("确认收货");
                                        btn1.setText("查看物流");
                                        btn2.setVisibility(View.VISIBLE);
                                        btn2.setText("延长收货");

                                        break;
                                    case 4:
                                    // Status 10 shares the three time rows with status 4 but gets
                                    // its own button set below.
                                    case 10:
                                        /** 4.待评价:（显示评价，查看物流） */
                                        textTimePay.setVisibility(View.VISIBLE);
                                        textTimePay
                                                .setText("付款时间："
                                                        + com.velnemex.utils.Tools.getTime2SH(data
                                                        .getOrder_pay_time()));
                                        textTimeDeliver.setVisibility(View.VISIBLE);
                                        textTimeDeliver
                                                .setText("发货时间："
                                                        + com.velnemex.utils.Tools.getTime2SH(data
                                                        .getOrder_send_time()));
                                        textTimeComplete
                                                .setVisibility(View.VISIBLE);
                                        textTimeComplete
                                                .setText("成交时间："
                                                        + com.velnemex.utils.Tools.getTime2SH(data
                                                        .getOrder_confirm_time()));

                                        // For status 10, btn1 deletes the order and btn0 is
                                        // hidden. For status 4, btn2 deletes and btn1 opens
                                        // logistics.
                                        if (10 == orderState) {
                                            btn0.setVisibility(View.GONE);
                                            btn1.setText("删除订单");
                                        } else {
                                            btn0.setText("评价");
                                            btn1.setText("查看物流");
                                            btn2.setVisibility(View.VISIBLE);
                                            btn2.setText("删除订单");
                                        }
                                        break;
                                    case 5:
                                    // Statuses 5 and 7 both point btn1 at the refund detail
                                    // screen.
                                    case 7:
                                        /** 5.退货中 */
                                        btn0.setVisibility(View.GONE);
                                        btn1.setText("退款详情");
                                        break;
                                    case 6:
                                        /** 6.交易关闭 */
                                        textTimeColsed
                                                .setVisibility(View.VISIBLE);
                                        textTimeColsed
                                                .setText("关闭时间："
                                                        + com.velnemex.utils.Tools.getTime2SH(data
                                                        .getOrder_close_time()));

                                        btn0.setVisibility(View.GONE);
                                        btn1.setText("删除订单");
                                        break;
                                }

                                // listGoods backs both onItemClick and orderAppraise, and is null
                                // until the first successful load.
                                listGoods = data.getGoods();
                                MyadapterMineOrderDetail mAdapter = new MyadapterMineOrderDetail(
                                        context, listGoods);
                                mListview.setAdapter(mAdapter);

                            } else if (400003 == code) {
                                com.velnemex.utils.Tools.error404Dialog(context, msg);
                            } else {
                                ToolsToast.showLongToast(msg);
                            }

                        } catch (Exception e) {
                            ToolsToast.showLongToast("JSON解析异常");
                            loge.er(e);
                            // A parse failure closes the screen, so the caller is never left with
                            // a half-filled detail view.
                            finish();
                            return;
                        } finally {
                            show.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        ToolsToast.showLongToast("网络异常!请检查后重试");
                        show.dismiss();
                        // A network failure also closes the screen after the toast.
                        finish();
                    }
                });
    }

    private void initView() {

        textName = (TextView) findViewById(R.id.mine_order_detail_name);
        textPhone = (TextView) findViewById(R.id.mine_order_detail_phone);
        textAddress = (TextView) findViewById(R.id.mine_order_detail_address);
        couponValue = (TextView) findViewById(R.id.text_coupon_value);
        payWay = (TextView) findViewById(R.id.tv_order_pay_way);
        textFreight = (TextView) findViewById(R.id.mine_order_detail_freight);
        textMessageLine = findViewById(R.id.mine_order_detail_message_line);
        TotalPrice1 = (TextView) findViewById(R.id.tv_order_total_price1);
        textMoney = (TextView) findViewById(R.id.tv_order_total_price2);
        TotalPrice = (TextView) findViewById(R.id.tv_order_total_price3);
        mListview = (MyListView) findViewById(R.id.mine_order_detail_listview);
        // Row taps open the tapped commodity through onItemClick.
        mListview.setOnItemClickListener(this);
        textOrder = (TextView) findViewById(R.id.mine_order_detail_order_text);
        textTimeCreate = (TextView) findViewById(R.id.mine_order_detail_time_create);
        textTimePay = (TextView) findViewById(R.id.mine_order_detail_time_pay);
        textTimeColsed = (TextView) findViewById(R.id.mine_order_detail_time_colsed);
        textTimeDeliver = (TextView) findViewById(R.id.mine_order_detail_time_deliver);
        textTimeComplete = (TextView) findViewById(R.id.mine_order_detail_time_complete);
        // The service button is not kept in a field. It only needs its click listener.
        findViewById(R.id.mine_order_detail_btn_service).setOnClickListener(this);
        btnPhone = findViewById(R.id.mine_order_detail_btn_phone);
        btnPhone.setOnClickListener(this);
        btnRefund = findViewById(R.id.btn02);
        btnRefund.setOnClickListener(this);
        btn0 = (TextView) findViewById(R.id.mine_order_detail_btn0);
        btn1 = (TextView) findViewById(R.id.mine_order_detail_btn1);
        btn2 = (TextView) findViewById(R.id.mine_order_detail_btn2);
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 55 covers the pay, cancel and comment screens. Results 12, 23 and 56 each
        // reload the order and forward the same code to this screen's caller. Any other result is
        // ignored.
        if (requestCode == 55) {
            if (12 == resultCode) {
                initData();
                setResult(12);
            } else if (23 == resultCode) {
                initData();
                setResult(23);
            } else if (56 == resultCode) {
                initData();
                setResult(56);
            }
        } else if (REQUEST_CODE_REFUND == requestCode) {
            if (23 == resultCode) {
                initData();
                setResult(23);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Indexes listGoods directly, which relies on the adapter having been built from this same
        // list.
        String good_id = listGoods.get(position).getGood_id();
        com.velnemex.utils.Tools.toCommodity(context, good_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_order_detail_btn_service:
                com.velnemex.utils.Tools.toQQ(context, serviceQQ);
                break;
            case R.id.mine_order_detail_btn_phone:
                com.velnemex.utils.Tools.toPhone(context, servicePhone);
                break;
            case R.id.btn02:
                // Opens the refund apply screen unless the order is already in status 5 or 7,
                // where the refund detail screen opens instead.
                if (5 != orderState && 7 != orderState) {
                    startActivityForResult(new Intent(context, OrderRefundApplyActivity.class)
                            .putExtra("orderId", orderID), REQUEST_CODE_REFUND);
                } else {
                    startActivityForResult(new Intent(context, OrderRefundDetailActivity.class)
                            .putExtra("orderId", orderID), 17);
                }
                break;
            case R.id.mine_order_detail_btn0:
                btn0();
                break;
            case R.id.mine_order_detail_btn1:
                btn1();
                break;
            case R.id.mine_order_detail_btn2:
                btn2();
                break;
            default:
                break;
        }
    }

    /**
     * The primary button acts only in statuses 1, 3 and 4, matching the labels set in initData.
     */
    private void btn0() {
        switch (orderState) {
            case 1:
                orderPay();
                break;
            case 3:
                orderReceipt();
                break;
            case 4:
                orderAppraise();
                break;
        }
    }

    /**
     * Each case matches the btn1 label that initData set for that status.
     */
    private void btn1() {
        switch (orderState) {
            case 1:
                orderCancle();
                break;
            case 2:
                orderRemind();
                break;
            case 3:
            case 4:
                orderDeliver();
                break;
            case 5:
            case 7:
                startActivityForResult(new Intent(context, OrderRefundDetailActivity.class)
                        .putExtra("orderId", orderID), 17);
                break;
            case 6:
            case 10:
                orderDel();
                break;
        }
    }

    /**
     * Acts only in status 4, where initData labelled this button as delete.
     */
    private void btn2() {
        switch (orderState) {
            case 4:
                orderDel();
                break;
        }
    }

    /* 订单支付 */
    private void orderPay() {
        // Returns through onActivityResult with request code 55. The second call slides the pay
        // screen in from the bottom.
        startActivityForResult(ToolsMall.PayIntent(context, orderNumber), 55);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /* 确认收货 */
    private void orderReceipt() {
        // The request is sent only after the positive button is pressed. Cancelling just closes
        // the dialog.
        final MyDialog myDialog = new MyDialog(context);
        myDialog.setTitle("注意");
        myDialog.setMsg("确定收到货物了嘛？");
        myDialog.setOnNegateListener(new View.OnClickListener() {// 取消
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
        myDialog.setOnPositiveListener(new View.OnClickListener() {// 确定
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        AjaxParams params = new AjaxParams();
                        params.put("token", token);
                        params.put("order_id", orderID);
                        http.post("http://app.mall.example/index.php/rrg/order/confirm_receive", params,
                                new AjaxCallBack<String>() {

                                    @Override
                                    public void onSuccess(String t) {
                                        super.onSuccess(t);
                                        loge.e("确认收货:" + t);
                                        try {
                                            Gson gson = new Gson();
                                            MyinfoNodata info = gson.fromJson(
                                                    t,
                                                    MyinfoNodata.class);
                                            int code = info.getCode();
                                            String msg = info.getMsg();
                                            if (code == 0) {
                                                ToolsToast
                                                        .showLongToast("感谢您的支持");
                                                // Result 33 tells the caller receipt was confirmed.
                                                // The reload then shows the new status on this
                                                // screen.
                                                setResult(33);
                                                initData();
                                            } else if (400003 == code) {
                                                com.velnemex.utils.Tools.error404Dialog(context, msg);
                                            } else {
                                                ToolsToast.showLongToast(msg);
                                            }
                                        } catch (Exception e) {
                                            ToolsToast.showLongToast("JSON解析异常");
                                            loge.er(e);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t,
                                                          int errorNo, String strMsg) {
                                        super.onFailure(t, errorNo, strMsg);
                                        ToolsToast
                                                .showLongToast("网络异常!请检查后重试");
                                    }
                                });
                    }
                });
        myDialog.show();
    }

    /* 取消订单 */
    private void orderCancle() {
        // The cancel screen returns through request code 55, and result 12, 23 or 56 triggers a
        // reload.
        Intent intent = new Intent(context, OrderCancelActivity.class);
        intent.putExtra("orderID", orderID);
        startActivityForResult(intent, 55);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /* 订单评价 */
    private void orderAppraise() {
        // An empty goods list opens nothing.
        if (!listGoods.isEmpty()) {
            ArrayList<MyinfoMineOrderComment> listComment = new ArrayList<>();
            MyinfoMineOrderComment info;
            // Builds one comment entry per order line, carrying its goods id, sku id and image.
            for (MyinfoMineOrderDetailCommodity goods : listGoods) {
                info = new MyinfoMineOrderComment();
                info.setGood_id(goods.getGood_id());
                info.setSku_id(goods.getSkuId());
                info.setImg(goods.getTbimage());
                listComment.add(info);
            }

            Intent intent = new Intent(context, MineOrderCommentActivity.class);
            intent.putExtra("orderID", orderID);
            intent.putExtra("listComment", listComment);
            startActivityForResult(intent, 55);
        }
    }

    /* 删除订单 */
    private void orderDel() {
        // Deleting needs confirmation. On success, result 3 is set and the screen closes instead
        // of reloading.
        final MyDialog myDialog = new MyDialog(context);
        myDialog.setTitle("确定删除？");
        myDialog.setMsg("删除订单后不能恢复");
        myDialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                AjaxParams params = new AjaxParams();
                params.put("token", token);
                params.put("order_id", orderID);
                http.post("http://app.mall.example/index.php/rrg/order/order_delete", params,
                        new AjaxCallBack<String>() {

                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                loge.e("__订单删除__" + t);
                                try {
                                    Gson gson = new Gson();
                                    MyinfoNodata info = gson.fromJson(
                                            t,
                                            MyinfoNodata.class);
                                    int code = info.getCode();
                                    String msg = info.getMsg();
                                    if (code == 0) {
                                        ToolsToast
                                                .showLongToast("订单已删除！");
                                        setResult(3);
                                        finish();
                                    } else if (400003 == code) {
                                        com.velnemex.utils.Tools.error404Dialog(context, msg);
                                    } else {
                                        ToolsToast.showLongToast(msg);
                                    }
                                } catch (Exception e) {
                                    ToolsToast.showLongToast("JSON解析异常");
                                    loge.er(e);
                                }
                            }

                            @Override
                            public void onFailure(Throwable t,
                                                  int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                ToolsToast
                                        .showLongToast("网络异常!请检查后重试");
                            }
                        });
            }
        });
        myDialog.show();
    }

    /* 订单发货情况 */
    private void orderDeliver() {
        // Started without a request code, so returning from logistics triggers no reload.
        Intent intent = new Intent(context, MineOrderDeliverActivity.class);
        intent.putExtra("orderID", orderID);
        startActivity(intent);
    }

    /* 提醒发货 */
    private void orderRemind() {
        // Only shows a local toast. No request is sent from here.
        ToolsToast.showLongToast("已提醒，请耐心等待！");
    }

    /**
     * Recomputes diff from cutoff on each call. A new runnable is created only when none exists:
     * day mode if more than one day remains, otherwise per-second mode. If the time has already
     * passed, it returns without posting. For example, a close time 100 seconds ahead gives a diff
     * of about 100000 ms, which is under DAY_IN_MILLIS, so countdownHours is chosen.
     */
    private void countdown() {

        diff = Long.valueOf(cutoff + "000") - System.currentTimeMillis();
        if (null == runnable) {
            final long daySecond = DateUtils.DAY_IN_MILLIS;
            if (diff > daySecond) {
                countdownDay(daySecond);
            } else {
                if (diff <= 0) {
                    return;
                }
                countdownHours();
            }
        }
        // Removing before posting keeps at most one pending copy of the tick, even when onResume
        // and initData both call this.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    /**
     * Builds the coarse ticker that steps down by the hour while at least a day remains. Once
     * whole days reach 0, it discards itself and calls countdown again to switch to per-second
     * mode.
     */
    private void countdownDay(final long daySecond) {
        runnable = new Runnable() {
            @Override
            public void run() {

                // This is whole days left. For example, with a diff of 108000000 ms (30 hours),
                // day is 1 and timeout is 21600000. That exceeds an hour, so diff drops by 3600000
                // and the next tick is an hour later.
                final long day = diff / daySecond;
                final long hours = diff / DateUtils.HOUR_IN_MILLIS - 24 * day;

                // 大于一天
                if (day > 0) {
                    final long timeout = diff - daySecond;
                    // 大于一小时
                    if (timeout > DateUtils.HOUR_IN_MILLIS) {
                        diff = diff - DateUtils.HOUR_IN_MILLIS;
                        handler.postDelayed(this, DateUtils.HOUR_IN_MILLIS);
                    } else {// 小于一小时
                        diff = diff - (1234 + timeout);
                        handler.postDelayed(this, timeout);
                    }
                } else {
                    // Clearing runnable before calling countdown makes it build a fresh runnable
                    // for the remaining time.
                    handler.removeCallbacks(runnable);
                    runnable = null;
                    countdown();
                }
            }
        };
    }

    /**
     * Builds the fine ticker, which subtracts one second per run and reschedules itself every
     * second until under one second remains.
     */
    private void countdownHours() {

        runnable = new Runnable() {

            @Override
            public void run() {
                diff = diff - DateUtils.SECOND_IN_MILLIS;

                // Splits diff into hours, minutes and seconds. For example, 3661000 ms becomes
                // 3660000 after the subtraction, giving hours 1, minute 1 and second 0, so the
                // tick continues.
                long hours = (diff / DateUtils.HOUR_IN_MILLIS);
                long minute = (diff / DateUtils.MINUTE_IN_MILLIS) - 60 * hours;
                long second = (diff / DateUtils.SECOND_IN_MILLIS) - 60 * hours * 60 - 60 * minute;

                // All three parts fall below 1 only once diff is under 1000 ms. For example, 1500
                // becomes 500, which reloads the order and posts no further tick.
                if (hours < 1 && minute < 1 && second < 1) {
                    initData();
                    handler.removeCallbacks(runnable);
                } else {
                    handler.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
                }
            }
        };
    }
}
