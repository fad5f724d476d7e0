/*
 * Promotion type totals. The id is turned into an int, the text fields pass through
 * ToolsText.getText, and the entries come as a list of InfoIncomeType.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

import java.util.ArrayList;

/**
 * 用途：推广类型
 * <p>
 **/
public class InfoIncome {

    private String id;
    private String name;
    private String total;
    private String withdraw;
    private ArrayList<InfoIncomeType> type_list;

    public int getId() {
        return ToolsText.getInt(id);
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    public String getTotal() {
        return ToolsText.getText(total);
    }

    public String getWithdraw() {
        return ToolsText.getText(withdraw);
    }

    /**
     * Null gives a new empty list on each call, not kept on the object.
     */
    public ArrayList<InfoIncomeType> getType_list() {
        return type_list == null ? new ArrayList<InfoIncomeType>() : type_list;
    }

}
