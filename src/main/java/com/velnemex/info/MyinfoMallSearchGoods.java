/*
 * Holds a goods search result item with the same shape as MyinfoMallGoods, except the id is a
 * String and sold and collect counts are added. The counts are returned raw.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.utils.Tools;

public class MyinfoMallSearchGoods {

    private String dbgd_id; //商品ID
    private String dbgd_tbimage; //商品（大）图片
    private String dbgd_name; //商品名称
    private String dbgd_sell_brokerage; //佣金
    private String dbgd_price; //现价
    private String dbgd_old_price; //原价
    private String dbgd_sold_num; //销量
    private String dbgd_collect_count; //收藏数量

    public String getGoodsId() {
        return dbgd_id;
    }

    public String getImage() {
        return dbgd_tbimage;
    }

    public String getName() {
        return Tools.getText(dbgd_name);
    }

    public String getBrokerage() {
        return dbgd_sell_brokerage;
    }

    public String getPrice() {
        return Tools.getText(dbgd_price);
    }

    public String getPriceCost() {
        // Null or empty gives "", otherwise the symbol is prepended. For example, "45.5" gives
        // "￥45.5".
        return TextUtils.isEmpty(dbgd_old_price) ? "" : "￥" + dbgd_old_price;
    }

    /**
     * Returned raw; it may be null, with no Tools.getText fallback.
     */
    public String getSalesNum() {
        return dbgd_sold_num;
    }

    public String getCollectNum() {
        return dbgd_collect_count;
    }
}
