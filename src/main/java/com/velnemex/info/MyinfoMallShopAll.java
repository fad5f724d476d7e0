/*
 * Extends MyinfoMallShopNew with sales and favourite counts, exposed as getSalesNum and
 * getCollectNum through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：商铺全部商品（含销量、收藏数）
 * <p>
 **/
public class MyinfoMallShopAll extends MyinfoMallShopNew {

    private String dbgd_sold_num; //销量
    private String dbgd_collect_count; //收藏数

    public String getSalesNum() {
        return Tools.getText(dbgd_sold_num);
    }

    public String getCollectNum() {
        return Tools.getText(dbgd_collect_count);
    }
}
