/*
 * Describes the income for one promotion type; only the name goes through ToolsText.getText, while
 * income and flag are returned as stored.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：推广类型收益
 * <p>
 **/
public class InfoIncomeType {

    private String name; //类型名称
    private String income; //收益
    private String flag; //类型标识

    public String getName() {
        return ToolsText.getText(name);
    }

    public String getIncome() {
        return income;
    }

    public String getFlag() {
        return flag;
    }
}
