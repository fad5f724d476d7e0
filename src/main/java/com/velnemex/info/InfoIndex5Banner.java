/*
 * Describes a home banner with an image address, a link and an optional share object.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：首页轮播图
 * <p>
 **/
public class InfoIndex5Banner {

    private String url; //图片地址
    private String link; //链接地址
    private InfoIndex5Share share; //分享（可为空）

    public String getUrl() {
        return ToolsText.getText(url);
    }

    public String getLink() {
        return ToolsText.getText(link);
    }

    public InfoIndex5Share getShare() {
        // The share object is returned as stored, so it is null when the banner has no share
        // content.
        return share;
    }
}
