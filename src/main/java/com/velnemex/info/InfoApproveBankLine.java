/*
 * Describes a branch bank record that exposes the full branch name and bank number, each read
 * through ToolsText.getText.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：开户支行
 * <p>
 **/
public class InfoApproveBankLine {

    private String mech_fullname; //支行全称
    private String bank_number; //联行号

    public String getMech_fullname() {
        return ToolsText.getText(mech_fullname);
    }

    public String getBank_number() {
        return ToolsText.getText(bank_number);
    }
}
