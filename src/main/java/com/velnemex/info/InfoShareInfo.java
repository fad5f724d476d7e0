package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：订单分享信息
 * <p>
 **/
public class InfoShareInfo {

    private String share_url; //分享链接
    private String share_title; //分享标题
    private String share_desc; //分享描述
    private String share_img; //分享图片

    public String getShare_url() {
        return ToolsText.getText(share_url);
    }

    public String getShare_title() {
        return ToolsText.getText(share_title);
    }

    public String getShare_desc() {
        return ToolsText.getText(share_desc);
    }

    public String getShare_img() {
        return ToolsText.getText(share_img);
    }
}
