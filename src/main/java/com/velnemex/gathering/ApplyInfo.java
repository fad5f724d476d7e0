/*
 * Holds the four document images uploaded for a channel application: ID front, ID back, hand-held
 * ID and bank card.
 */
package com.velnemex.gathering;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：通道申请已上传的证件图片（未上传为空）
 * <p>
 **/
public class ApplyInfo {

    private String idcard_front; //身份证正面
    private String idcard_back; //身份证反面
    private String hand_card; //手持身份证
    private String bank_card; //银行卡

    /**
     * Each getter passes its raw field through ToolsText.getText rather than returning the field
     * directly.
     */
    public String getIdcard_front() {
        return ToolsText.getText(idcard_front);
    }

    public String getIdcard_back() {
        return ToolsText.getText(idcard_back);
    }

    public String getHand_card() {
        return ToolsText.getText(hand_card);
    }

    public String getBank_card() {
        return ToolsText.getText(bank_card);
    }
}
