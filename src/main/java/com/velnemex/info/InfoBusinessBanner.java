/*
 * Describes a shop banner image that pairs an image id with its address; both getters pass through
 * ToolsText.getText.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：店铺轮播图
 * <p>
 **/
public class InfoBusinessBanner {

    private String bgimg; //图片ID
    private String bgimg_url; //图片地址

    /**
     * There are two constructors: an empty one, and one that sets both values directly, which
     * InfoBusinessDisplay reuses.
     */
    public InfoBusinessBanner() {
    }

    public InfoBusinessBanner(String bgimg, String bgimg_url) {
        this.bgimg = bgimg;
        this.bgimg_url = bgimg_url;
    }

    public String getBgimg() {
        return ToolsText.getText(bgimg);
    }

    public String getBgimg_url() {
        return ToolsText.getText(bgimg_url);
    }
}
