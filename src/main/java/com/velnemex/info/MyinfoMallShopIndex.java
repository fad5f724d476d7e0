package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：商铺首页商品
 * <p>
 **/
public class MyinfoMallShopIndex {

    private String dbgd_id; //商品ID
    private String dbgd_tbimage; //商品图片
    private String dbgd_name; //商品名称
    private String brokerage; //佣金
    private String dbgd_price; //现价
    private String dbgd_old_price; //原价

    public String getDbgd_id() {
        return Tools.getText(dbgd_id);
    }

    public String getDbgd_tbimage() {
        return Tools.getText(dbgd_tbimage);
    }

    public String getDbgd_name() {
        return Tools.getText(dbgd_name);
    }

    public String getBrokerage() {
        return Tools.getText(brokerage);
    }

    public String getDbgd_price() {
        return Tools.getText(dbgd_price);
    }

    public String getDbgd_old_price() {
        return Tools.getText(dbgd_old_price);
    }
}
