/*
 * Describes a payment channel option: text fields for the icon, the name and seven description
 * lines, plus four integer codes for review and transaction settings. The string getters read
 * through ToolsText.getText, while the integer codes are returned as stored and are 0 when never
 * set.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：收款通道选择
 * <p>
 **/
public class InfoGathering2Choice {

    private String id; //通道ID
    private String img; //通道图标
    private String name; //通道名称
    private String desc1; //说明
    private String desc2;
    private String desc3;
    private String desc4;
    /**
     * An empty value hides the hint; this class only returns the value and leaves the hiding to
     * callers.
     */
    private String desc5; //提示（为空时隐藏）
    private String desc6;
    private String desc7;
    /**
     * According to the field note, the value 2 marks a channel that needs document review; no
     * value is interpreted here.
     */
    private int auth_type; //2 : 需要资料审核
    private int audit_status; //审核状态
    private int trade_type; //交易类型
    private int pay_type; //支付方式

    public String getId() {
        return ToolsText.getText(id);
    }

    public String getImg() {
        return ToolsText.getText(img);
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    public String getDesc1() {
        return ToolsText.getText(desc1);
    }

    public String getDesc2() {
        return ToolsText.getText(desc2);
    }

    public String getDesc3() {
        return ToolsText.getText(desc3);
    }

    public String getDesc4() {
        return ToolsText.getText(desc4);
    }

    public String getDesc5() {
        return ToolsText.getText(desc5);
    }

    public String getDesc6() {
        return ToolsText.getText(desc6);
    }

    public String getDesc7() {
        return ToolsText.getText(desc7);
    }

    public int getAuth_type() {
        return auth_type;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public int getPay_type() {
        return pay_type;
    }
}
