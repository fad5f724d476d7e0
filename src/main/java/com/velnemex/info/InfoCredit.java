/*
 * Holds a credit card's id, number and bank background image; each getter hands back its field
 * through ToolsText.getText.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：信用卡
 * <p>
 **/
public class InfoCredit {

    private String cb_id; //卡ID
    private String cb_number; //卡号
    private String bank_bgimg; //银行背景图

    public String getCb_id() {
        return ToolsText.getText(cb_id);
    }

    public String getCb_number() {
        return ToolsText.getText(cb_number);
    }

    public String getBank_bgimg() {
        return ToolsText.getText(bank_bgimg);
    }
}
