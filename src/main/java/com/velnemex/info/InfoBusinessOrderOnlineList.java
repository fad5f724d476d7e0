/*
 * One product line of an order, returned as labelled display strings.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：订单商品信息
 * <p>
 **/
public class InfoBusinessOrderOnlineList {

    //商品名称
    private String gname;
    //购买数量
    private String num;
    //实收入
    private String fact_price;
    //商品主图
    private String img;
    //单价
    private String price;

    public String getGname() {
        return ToolsText.getText(gname);
    }

    public String getImg() {
        return ToolsText.getText(img);
    }

    public String getPrice() {
        return "售价:￥" + ToolsText.getText(price);
    }

    public String getFact_price() {
        return "实收入:￥" + ToolsText.getText(fact_price);
    }

    /**
     * Adds the "数量:" label only when num parses as an int. Null, decimals such as "1.5" or values
     * past the int range throw NumberFormatException and fall to the unlabelled text.
     */
    public String getNum() {
        try {
            Integer.valueOf(num);
            return "数量:" + num;
        } catch (NumberFormatException e) {
            return ToolsText.getText(num);
        }
    }
}
