/*
 * Full detail of one order: receiver, fees, payment, status, support contacts, store, five event
 * times and the product list. String getters run through Tools.getText and numbers come back
 * unchanged. getGoods never returns null, giving the caller an empty list when no goods were set.
 * Its element type is MyinfoMineOrderDetailCommodity, a subclass of MyinfoMineOrderCommodity.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

/**
 * 用途：订单详情
 * <p>
 **/
public class MyinfoMineOrderDetail {

    private String order_pickup_username; //收货人
    private String order_pickup_phone; //收货电话
    private String order_pickup_address_word; //收货地址
    private String order_fare; //运费
    private String coupon_value; //优惠券金额
    private String order_pay_way; //支付方式
    private String order_remark; //备注
    private String order_total_price; //订单金额
    private String order_trade_no; //订单编号
    private int order_status; //订单状态
    private String company_qq; //客服QQ
    private String company_telephone; //客服电话
    private String store_id; //店铺ID
    /**
     * All five times are counted in seconds, so multiply by 1000 before passing them to
     * millisecond APIs such as java.util.Date; for example, 90 becomes 90000.
     */
    private long order_add_time; //下单时间（秒）
    private long order_close_time; //关闭时间（秒）
    private long order_pay_time; //付款时间（秒）
    private long order_send_time; //发货时间（秒）
    private long order_confirm_time; //收货时间（秒）
    private ArrayList<MyinfoMineOrderDetailCommodity> goods; //商品

    public String getOrder_pickup_username() {
        return Tools.getText(order_pickup_username);
    }

    public String getOrder_pickup_phone() {
        return Tools.getText(order_pickup_phone);
    }

    public String getOrder_pickup_address_word() {
        return Tools.getText(order_pickup_address_word);
    }

    public String getOrder_fare() {
        return Tools.getText(order_fare);
    }

    public String getCoupon_value() {
        return Tools.getText(coupon_value);
    }

    public String getOrder_pay_way() {
        return Tools.getText(order_pay_way);
    }

    public String getOrder_remark() {
        return Tools.getText(order_remark);
    }

    public String getOrder_total_price() {
        return Tools.getText(order_total_price);
    }

    public String getOrder_trade_no() {
        return Tools.getText(order_trade_no);
    }

    /**
     * Returned as the raw int, with no mapping to text.
     */
    public int getOrder_status() {
        return order_status;
    }

    public String getCompany_qq() {
        return Tools.getText(company_qq);
    }

    public String getCompany_telephone() {
        return Tools.getText(company_telephone);
    }

    public String getStore_id() {
        return Tools.getText(store_id);
    }

    public long getOrder_add_time() {
        return order_add_time;
    }

    public long getOrder_close_time() {
        return order_close_time;
    }

    public long getOrder_pay_time() {
        return order_pay_time;
    }

    public long getOrder_send_time() {
        return order_send_time;
    }

    public long getOrder_confirm_time() {
        return order_confirm_time;
    }

    public ArrayList<MyinfoMineOrderDetailCommodity> getGoods() {
        // The empty list is created on each call and never stored, so items added to it are lost,
        // and two calls return different list objects.
        return null == goods ? new ArrayList<MyinfoMineOrderDetailCommodity>() : goods;
    }
}
