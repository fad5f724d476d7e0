/*
 * Describes a floating ad on the home page, with a show flag, an image address and a link.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：首页浮动广告
 * <p>
 **/
public class InfoIndex5Float {

    private int state; //1 : 显示
    private String imgUrl; //图片地址
    private String url; //链接地址

    public boolean getState() {
        // Returns true only when the stored state equals 1.
        return 1 == state;
    }

    public String getImgUrl() {
        return ToolsText.getText(imgUrl);
    }

    public String getUrl() {
        return ToolsText.getText(url);
    }
}
