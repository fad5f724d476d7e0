/*
 * Share details for a web page: link, title and description strings with public setters, so code
 * can fill or change them after creation; getters pass each value through ToolsText.getText.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：网页分享信息
 * <p>
 **/
public class InfoShare {

    private String share_url; //分享链接
    private String share_title; //分享标题
    private String share_desc; //分享描述

    public String getShare_url() {
        return ToolsText.getText(share_url);
    }

    /**
     * Stores the value unchanged; the text helper is applied only when reading.
     */
    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_title() {
        return ToolsText.getText(share_title);
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return ToolsText.getText(share_desc);
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }
}
