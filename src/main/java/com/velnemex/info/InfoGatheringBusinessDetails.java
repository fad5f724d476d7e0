/*
 * Profit row for a collection-code store, with three strings that the getters give back as display
 * text.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：采集码利润相关
 * <p>
 **/
public class InfoGatheringBusinessDetails {

    //hide('展示','隐藏')
    private String type;
    //2.5=>'2.5%'
    private String rate;
    //0.1=>'0.1%'
    private String cashout;

    /**
     * Each getter passes "---" to ToolsText.getText along with the field, unlike the one-argument
     * calls elsewhere.
     */
    public String getType() {
        return ToolsText.getText(type, "---");
    }

    public String getRate() {
        return ToolsText.getText(rate, "---");
    }

    public String getCashout() {
        return ToolsText.getText(cashout, "---");
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setCashout(String cashout) {
        this.cashout = cashout;
    }
}
