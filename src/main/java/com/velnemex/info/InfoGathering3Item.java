/*
 * Describes a payment channel with a pay type code and a name; according to the field note, type
 * 99 means cash.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：收款通道
 * <p>
 **/
public class InfoGathering3Item {

    private String pay_type; //支付方式（99 : 现金）
    private String word; //名称

    public String getPay_type() {
        return ToolsText.getText(pay_type);
    }

    public String getWord() {
        return ToolsText.getText(word);
    }
}
