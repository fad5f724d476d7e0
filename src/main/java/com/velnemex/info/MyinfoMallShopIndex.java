/*
 * Shop home product that adds a brokerage string, read through Tools.getText, to the fields of
 * MyinfoMallShopNew.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：商铺首页商品（其余字段同 MyinfoMallShopNew，佣金字段名为 brokerage）
 * <p>
 **/
public class MyinfoMallShopIndex extends MyinfoMallShopNew {

    private String brokerage; //佣金

    public String getBrokerage() {
        return Tools.getText(brokerage);
    }
}
