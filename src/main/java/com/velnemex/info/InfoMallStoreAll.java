package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：店铺全部商品
 * <p>
 **/
public class InfoMallStoreAll {

    private String dbgd_id; //商品ID
    private String dbgd_tbimage; //商品图片
    private String dbgd_name; //商品名称
    private String dbgd_price; //现价
    private String dbgd_old_price; //原价
    private String brokerage; //返佣
    private String dbgd_sold_num; //销量
    private String dbgd_collect_count; //收藏数

    public String getDbgd_id() {
        return ToolsText.getText(dbgd_id);
    }

    public String getDbgd_tbimage() {
        return ToolsText.getText(dbgd_tbimage);
    }

    public String getDbgd_name() {
        return ToolsText.getText(dbgd_name);
    }

    public String getDbgd_price() {
        return ToolsText.getText(dbgd_price);
    }

    public String getDbgd_old_price() {
        return ToolsText.getText(dbgd_old_price);
    }

    public String getBrokerage() {
        return ToolsText.getText(brokerage);
    }

    public String getDbgd_sold_num() {
        return ToolsText.getText(dbgd_sold_num);
    }

    public String getDbgd_collect_count() {
        return ToolsText.getText(dbgd_collect_count);
    }
}
