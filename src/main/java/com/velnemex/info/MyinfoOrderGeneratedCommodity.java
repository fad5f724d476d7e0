/*
 * One product line on the confirm-order page; strings pass through Tools.getText, and quantity is
 * the only field with a setter.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：确认订单商品
 * <p>
 **/
public class MyinfoOrderGeneratedCommodity {

    private String tbimage; //商品图片
    private String dbgd_name; //商品名称
    private String spec; //组合名称
    private String dbgd_price; //价格
    private int quantity; //数量

    public String getTbimage() {
        return Tools.getText(tbimage);
    }

    public String getDbgd_name() {
        return Tools.getText(dbgd_name);
    }

    public String getSpec() {
        return Tools.getText(spec);
    }

    public String getDbgd_price() {
        return Tools.getText(dbgd_price);
    }

    /**
     * Formats the count for display with a leading x, so quantity 3 gives "x3" and an unset
     * quantity gives "x0".
     */
    public String getQuantity() {
        return "x" + quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
