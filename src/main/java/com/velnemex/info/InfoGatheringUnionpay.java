/*
 * Describes a card bound for UnionPay quick pay, with its id, description and reserved phone
 * number.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：银联快捷已绑信用卡
 * <p>
 **/
public class InfoGatheringUnionpay {

    private String id; //绑卡ID（-1 : 添加新卡）
    private String desc; //银行卡描述
    private String phone_no; //预留手机号

    public String getId() {
        return ToolsText.getText(id);
    }

    /**
     * The setters let callers build entries locally, for example a row with id -1 that stands for
     * adding a new card.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return ToolsText.getText(desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPhone_no() {
        return ToolsText.getText(phone_no);
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }
}
