package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：首页分享
 * <p>
 **/
public class InfoIndex5Share {

    private String title; //分享标题
    private String link; //分享链接
    private String desc; //分享描述
    private String img; //分享图片

    public String getTitle() {
        return ToolsText.getText(title);
    }

    public String getLink() {
        return ToolsText.getText(link);
    }

    public String getDesc() {
        return ToolsText.getText(desc);
    }

    public String getImg() {
        return ToolsText.getText(img);
    }
}
