/*
 * Red packet totals, the remaining balance and the amount already used, both kept as strings and
 * returned through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：我的红包
 * <p>
 **/
public class MyinfoMineRed {

    private String user_money; //红包余额
    private String total_use; //已使用

    public String getUser_money() {
        return Tools.getText(user_money);
    }

    public String getTotal_use() {
        return Tools.getText(total_use);
    }
}
