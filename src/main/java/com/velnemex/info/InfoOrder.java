/*
 * Order summary holding ids, status code, totals, store and seller contact, goods, share data and
 * three bottom button labels. Text getters pass through ToolsText.getText, while getNum and
 * getMoney build display sentences from the raw counts and prices. getOrder_status and
 * setOrder_status map onto the order_schedule field. The state text and button labels are plain
 * settable fields.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

import java.util.ArrayList;

public class InfoOrder {

    private String order_id;            //订单号
    private String order_trade_sn;
    /**
     * Exposed as the order status: getOrder_status and setOrder_status both read and write this
     * field.
     */
    private int order_schedule;         //订单状态1待付款2待发货3待收货4完成

    private String order_total_price;      //合计价格
    private String order_is_gift_order;    //是否礼品订单
    private String order_fare;             //运费
    private String order_all_num;          //商品总数
    private String orderStateStr;       //订单状态

    private String store_id;
    private String store_name;
    private String btn0;                //底部按钮
    private String btn1;                //底部按钮
    private String btn2;                //底部按钮

    private String company_qq;          //商户QQ

    private InfoShareInfo share_info;//分享

    public InfoShareInfo getShare_info() {
        return share_info;
    }

    public void setShare_info(InfoShareInfo share_info) {
        this.share_info = share_info;
    }

    public String getOrder_is_gift_order() {
        return order_is_gift_order;
    }

    public void setOrder_is_gift_order(String order_is_gift_order) {
        this.order_is_gift_order = order_is_gift_order;
    }

    public String getStore_id() {
        return ToolsText.getText(store_id);
    }

    public String getStore_name() {
        return ToolsText.getText(store_name);
    }

    private ArrayList<InfoOrdeGoods> goods;      //商品

    public String getOrder_id() {
        return ToolsText.getText(order_id);
    }

    public String getOrder_trade_sn() {
        return ToolsText.getText(order_trade_sn);
    }

    public String getCompany_qq() {
        return ToolsText.getText(company_qq);
    }

    public String getNum() {
        // Wraps the item count in fixed text, e.g. 3 gives 共3件商品; there is no fallback for a
        // missing count.
        return "共" + order_all_num + "件商品";
    }

    public String getMoney() {
        // Total and fare are inserted raw, e.g. total 25.00 and fare 5.00 give
        // 合计：￥25.00(含运费￥5.00).
        return "合计：￥" + order_total_price + "(含运费￥" + order_fare + ")";
    }

    public String getOrder_total_price() {
        return order_total_price;
    }

    public int getOrder_status() {
        return order_schedule;
    }

    public ArrayList<InfoOrdeGoods> getGoods() {
        // Returned as stored and may be null, unlike the list getters elsewhere that substitute an
        // empty list.
        return goods;
    }

    public void setOrder_status(int status) {
        order_schedule = status;
    }

    public String getOrderStateStr() {
        return orderStateStr;
    }

    public void setOrderStateStr(String orderStateStr) {
        this.orderStateStr = orderStateStr;
    }

    public String getBtn0() {
        return btn0;
    }

    public void setBtn0(String btn0) {
        this.btn0 = btn0;
    }

    public String getBtn1() {
        return btn1;
    }

    public void setBtn1(String btn1) {
        this.btn1 = btn1;
    }

    public String getBtn2() {
        return btn2;
    }

    public void setBtn2(String btn2) {
        this.btn2 = btn2;
    }

}
