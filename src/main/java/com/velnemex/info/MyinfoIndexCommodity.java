/*
 * One product in the shop's product manager: server strings read through Tools.getText, three flag
 * strings returned raw, and a local check field that tracks selection.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：店铺商品管理
 * <p>
 **/
public class MyinfoIndexCommodity {

    private String goods_id; //商品ID
    private String dbgd_tbimage; //商品图片
    private String dbgd_name; //商品名称
    private String dbgd_price; //售价
    private String dbgd_total_brokerage; //佣金
    private String dbgd_sold_num; //销量
    private String dbgd_collect_count; //收藏数
    private String stock; //库存
    private String in_index; //1 : 首页显示
    private String recommand; //1 : 推荐
    private String down; //1 : 已下架
    private boolean check; //是否选中（本地）

    public String getGoods_id() {
        return Tools.getText(goods_id);
    }

    public String getDbgd_tbimage() {
        return Tools.getText(dbgd_tbimage);
    }

    public String getDbgd_name() {
        return Tools.getText(dbgd_name);
    }

    public String getDbgd_price() {
        return Tools.getText(dbgd_price);
    }

    public String getDbgd_total_brokerage() {
        return Tools.getText(dbgd_total_brokerage);
    }

    public String getDbgd_sold_num() {
        return Tools.getText(dbgd_sold_num);
    }

    public String getDbgd_collect_count() {
        return Tools.getText(dbgd_collect_count);
    }

    public String getStock() {
        return Tools.getText(stock);
    }

    /**
     * This and the other two flag getters skip Tools.getText and return the raw string, so callers
     * must allow null when the field is unset; the value is not turned into a boolean here.
     */
    public String getIn_index() {
        return in_index;
    }

    public String getRecommand() {
        return recommand;
    }

    public String getDown() {
        return down;
    }

    /**
     * Selection state lives only in this object; nothing here resets it, so a reused item keeps
     * its last state.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
