/*
 * Holds one promoted article: image, title, publish time, read count and link strings, each
 * returned through ToolsText.getText, plus a nested share object.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：推广文章
 * <p>
 **/
public class InfoMineExpand {

    private String logo; //图片
    private String title; //标题
    private String create_time; //发布时间
    private String view; //阅读数
    private String url; //文章地址
    private InfoMineExpandShare share; //分享

    public String getLogo() {
        return ToolsText.getText(logo);
    }

    public String getTitle() {
        return ToolsText.getText(title);
    }

    public String getCreate_time() {
        return ToolsText.getText(create_time);
    }

    public String getView() {
        return ToolsText.getText(view);
    }

    public String getUrl() {
        return ToolsText.getText(url);
    }

    /**
     * Returned as-is, unlike the string getters, so it is null whenever the field was never set;
     * check before reading its values.
     */
    public InfoMineExpandShare getShare() {
        return share;
    }
}
