/*
 * Customer service contact entry with avatar, QQ display name and QQ number, all kept as strings
 * and returned through ToolsText.getText.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：客服
 * <p>
 **/
public class InfoMineServiceAgent {

    private String avatar; //头像
    private String qq_name; //名称
    private String qq_number; //QQ号

    public String getAvatar() {
        return ToolsText.getText(avatar);
    }

    public String getQq_name() {
        return ToolsText.getText(qq_name);
    }

    public String getQq_number() {
        return ToolsText.getText(qq_number);
    }
}
