/*
 * Adds a link field to the inherited share fields, and it is read through ToolsText.getText like
 * the rest.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：首页分享（标题、描述、图片同 InfoIndex4BannerShare，链接字段名为 link）
 * <p>
 **/
public class InfoIndex5Share extends InfoIndex4BannerShare {

    private String link; //分享链接

    public String getLink() {
        return ToolsText.getText(link);
    }
}
