/*
 * Product entry for pickup codes. Its getters return display-ready text, some with a label prefix,
 * and its check flag holds a selection state set by callers.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：提货码商品信息
 * <p>
 * 包括线上、线下
 **/
public class InfoBusinessCommodity {

    private String id;//商品ID
    private String tbimg;//商品主图
    private String gname;//商品名称
    private String price;//线下销售价
    private String sold;//线下已售数量
    private String stock;//线下剩余数量
    /**
     * Selection state, false until setCheck is called.
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getId() {
        return ToolsText.getText(id);
    }

    public String getTbimg() {
        return ToolsText.getText(tbimg);
    }

    public String getGname() {
        return ToolsText.getText(gname);
    }

    /**
     * Prefixed with a label and currency sign, so the result is display text that callers should
     * not parse as a number.
     */
    public String getPrice() {
        return "售价：￥" + ToolsText.getText(price);
    }

    public String getSold() {
        return "销量:" + ToolsText.getText(sold);
    }

    public String getStock() {
        return "剩余:" + ToolsText.getText(stock) + "件";
    }

}
