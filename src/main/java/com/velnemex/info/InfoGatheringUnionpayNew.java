/*
 * Describes a read-only bound card record that adds a bank logo; the id, logo, bank name and
 * reserved phone are all read through ToolsText.getText.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：银联快捷已绑信用卡
 * <p>
 **/
public class InfoGatheringUnionpayNew {

    private String id; //绑卡ID
    private String bank_logo; //银行logo
    private String desc; //银行名称
    private String phone_no; //预留手机号

    public String getId() {
        return ToolsText.getText(id);
    }

    public String getBank_logo() {
        return ToolsText.getText(bank_logo);
    }

    public String getDesc() {
        return ToolsText.getText(desc);
    }

    public String getPhone_no() {
        return ToolsText.getText(phone_no);
    }
}
