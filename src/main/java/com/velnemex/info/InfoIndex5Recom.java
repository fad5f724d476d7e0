/*
 * Describes a home recommendation card: a link, an optional share, an image, a title, a remark and
 * a label.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：首页推荐
 * <p>
 **/
public class InfoIndex5Recom {

    private String link; //链接地址
    private InfoIndex5Share share; //分享（可为空）
    private String url; //图片地址
    private String title; //标题
    private String remark; //描述
    private String label; //标签

    public String getLink() {
        return ToolsText.getText(link);
    }

    public InfoIndex5Share getShare() {
        // The share is returned without a substitute, so null means the card has nothing to share;
        // the string fields, by contrast, pass through ToolsText.getText.
        return share;
    }

    public String getUrl() {
        return ToolsText.getText(url);
    }

    public String getTitle() {
        return ToolsText.getText(title);
    }

    public String getRemark() {
        return ToolsText.getText(remark);
    }

    public String getLabel() {
        return ToolsText.getText(label);
    }
}
