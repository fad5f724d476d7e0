/*
 * Holds one promotion campaign; its string fields go through ToolsText.getText, while the link
 * kind is stored as an int and exposed as a boolean.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：推广活动
 * <p>
 **/
public class InfoMineExpandActive {

    private String create_time; //发布时间
    private String img; //图片
    private String title; //标题
    private String desc; //描述
    private String link_url; //外链地址或页面类名
    private int link_type; //1 : 外链 0 : 应用内页面（link_url为类名）
    private String share_url; //分享链接

    public String getCreate_time() {
        return ToolsText.getText(create_time);
    }

    public String getImg() {
        return ToolsText.getText(img);
    }

    public String getTitle() {
        return ToolsText.getText(title);
    }

    public String getDesc() {
        return ToolsText.getText(desc);
    }

    public String getLink_url() {
        return ToolsText.getText(link_url);
    }

    /**
     * True only when link_type is 1, meaning link_url is opened as an external address; 0, and any
     * other value such as 2, give false.
     */
    public boolean getLink_type() {
        return 1 == link_type;
    }

    public String getShare_url() {
        return ToolsText.getText(share_url);
    }
}
