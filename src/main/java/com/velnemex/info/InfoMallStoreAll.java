/*
 * Store product list entry that extends MyinfoMallShopIndex with sales count and favourite count
 * strings, both returned through ToolsText.getText.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：店铺全部商品（其余字段同 MyinfoMallShopIndex）
 * <p>
 **/
public class InfoMallStoreAll extends MyinfoMallShopIndex {

    private String dbgd_sold_num; //销量
    private String dbgd_collect_count; //收藏数

    public String getDbgd_sold_num() {
        return ToolsText.getText(dbgd_sold_num);
    }

    public String getDbgd_collect_count() {
        return ToolsText.getText(dbgd_collect_count);
    }
}
