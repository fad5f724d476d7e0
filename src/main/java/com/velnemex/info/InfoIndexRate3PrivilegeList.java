/*
 * Describes one privilege entry, with an image, a name, a description, a lock icon and a type that
 * decides how alertmsg is used.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：会员特权项
 * <p>
 **/
public class InfoIndexRate3PrivilegeList {

    private String img; //图片
    private String desc; //名称
    private String descsub; //描述
    private int usecan; //1 : 可用
    private String imglock; //锁定图标
    private int type; //1 : 打开网页
    private String alertmsg; //type为1时是网页地址，否则为提示内容

    public String getImg() {
        return ToolsText.getText(img);
    }

    public String getDesc() {
        return ToolsText.getText(desc);
    }

    public String getDescsub() {
        return ToolsText.getText(descsub);
    }

    public boolean getUsecan() {
        // Only a stored 1 makes the privilege usable.
        return 1 == usecan;
    }

    public String getImglock() {
        return ToolsText.getText(imglock);
    }

    public int getType() {
        return type;
    }

    public String getAlertmsg() {
        // According to the field notes, this holds a web address to open when type is 1 and text
        // to show otherwise.
        return ToolsText.getText(alertmsg);
    }
}
