/*
 * Shop order record whose getters turn the status code into text, format the time through
 * Tools.getTime2SH, and give defaults for a missing quantity or fare. The goods stay a raw Gson
 * JsonArray.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.velnemex.utils.Tools;

public class MyInfoShopOrder {

    private int orderid;//订单id
    private String user;//用户名
    private int level;//用户级别,0普通用户1代理1级会员2代理2级会员
    private int status;//订单状态,1未支付2已支付3订单取消
    private long time;//时间
    private String trade_no;//订单号
    private String num;//商品数量
    private String fare;//运费
    private String totalprice;//所有商品的总价
    private String phone;
    private JsonArray goods;//商品列表

    public int getOrderid() {
        return orderid;
    }

    public String getUser() {
        return Tools.getText(user);
    }

    public int getLevel() {
        return level;
    }

    public String getStatus() {
        // 1 gives unpaid, 2 gives paid, and every other value, including 0, gives the cancelled
        // text.
        return 1 == status ? "未付款" : (2 == status ? "已付款" : "订单取消");
    }

    public String getTime() {
        return Tools.getTime2SH(time);
    }

    public String getTrade_no() {
        return Tools.getText(trade_no);
    }

    public String getNum() {
        // An empty or null quantity reads as 0, and an empty fare below reads as 0.00;
        // TextUtils.isEmpty covers both cases.
        return !TextUtils.isEmpty(num) ? num : "0";
    }

    public String getTotalprice() {
        return totalprice;
    }

    public String getFare() {
        return !TextUtils.isEmpty(fare) ? fare : "0.00";
    }

    public JsonArray getGoods() {
        return goods;
    }

    public String getPhone() {
        return phone;
    }

}
