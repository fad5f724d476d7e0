/*
 * Holds one order in a user's order list: store, trade number, totals, freight, item count and its
 * goods items. getNum and getMoney build display text by plain concatenation, without
 * Tools.getText. The status is stored in order_schedule and exposed under an order_status name,
 * and setOrder_status can overwrite it.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

public class MyinfoMineOrder {
    private String company_qq;
    private String order_id;
    private String store_id;
    private int order_schedule; //订单状态
    private String store_name;
    private String order_trade_sn;
    private String order_total_price;
    private String order_fare; //运费
    private String order_all_num;
    private ArrayList<MyinfoMineOrderCommodity> goods;

    public String getStore_id() {
        return Tools.getText(store_id);
    }

    public String getStore_name() {
        return Tools.getText(store_name);
    }

    public String getOrder_id() {
        return Tools.getText(order_id);
    }

    public String getOrder_trade_sn() {
        return Tools.getText(order_trade_sn);
    }

    public String getCompany_qq() {
        return Tools.getText(company_qq);
    }

    public String getNum() {
        // For example, order_all_num "3" gives "共3件商品"; a null count shows as "null" inside the
        // text.
        return "共" + order_all_num + "件商品";
    }

    public String getMoney() {
        // For example, a total of "25.00" with a fare of "5.00" gives "合计：￥25.00(含运费￥5.00)".
        return "合计：￥" + order_total_price + "(含运费￥" + order_fare + ")";
    }

    public String getOrder_total_price() {
        return order_total_price;
    }

    /**
     * Despite its name, this reads order_schedule, as setOrder_status writes it.
     */
    public int getOrder_status() {
        return order_schedule;
    }

    public ArrayList<MyinfoMineOrderCommodity> getGoods() {
        // Returned as stored and may be null.
        return goods;
    }

    public void setOrder_status(int order_status) {
        this.order_schedule = order_status;
    }
}
