package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：推广文章分享
 * <p>
 **/
public class InfoMineExpandShare {

    private String title; //分享标题
    private String url; //分享链接
    private String desc; //分享描述
    private String logo; //分享图片

    public String getTitle() {
        return ToolsText.getText(title);
    }

    public String getUrl() {
        return ToolsText.getText(url);
    }

    public String getDesc() {
        return ToolsText.getText(desc);
    }

    public String getLogo() {
        return ToolsText.getText(logo);
    }
}
