/*
 * Online order holder whose getters turn the amounts and order time into labelled display text and
 * return the goods as InfoBusinessOrderOnlineList items.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

import java.util.ArrayList;

/**
 * 用途：订单信息
 * <p>
 **/
public class InfoBusinessOrderOnline {

    //订单ID
    private String id;
    //订单编号
    private String trade_no;
    //订单状态
    private int status;
    //订单金额
    private String total_price;
    //实收金额
    private String fact_price;
    //快递金额
    private String fare;
    //下单时间
    private String add_time;
    //商品数组
    private ArrayList<InfoBusinessOrderOnlineList> goods_list;

    public String getId() {
        return id;
    }

    public String getTrade_no() {
        return ToolsText.getText(trade_no);
    }

    /**
     * status is a plain int, so an unset status reads as 0.
     */
    public int getStatus() {
        return status;
    }

    public String getTotal_price() {
        return "实付：￥" + ToolsText.getText(total_price);
    }

    public String getFact_price() {
        return "实收入：￥" + ToolsText.getText(fact_price);
    }

    public String getFare() {
        return "配送费：￥" + ToolsText.getText(fare);
    }

    public String getAdd_time() {
        return "下单时间：" + ToolsText.getText(add_time);
    }

    /**
     * A null list gives a fresh empty list on each call that is not stored, so callers can loop
     * without a null check but cannot add goods through it.
     */
    public ArrayList<InfoBusinessOrderOnlineList> getGoods_list() {
        return null == goods_list
                ? new ArrayList<InfoBusinessOrderOnlineList>()
                : goods_list;
    }
}
