/*
 * Adds one field, logo, read through ToolsText.getText; the other share fields come from the
 * parent class.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：推广文章分享（标题、链接、描述同 InfoIndex4BannerShare，图片字段名为 logo）
 * <p>
 **/
public class InfoMineExpandShare extends InfoIndex4BannerShare {

    private String logo; //分享图片

    public String getLogo() {
        return ToolsText.getText(logo);
    }
}
