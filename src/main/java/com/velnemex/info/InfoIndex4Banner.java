/*
 * Home banner slide with an image address, a display flag, an optional link and share settings.
 * getWebUrl chooses between the link and the image address.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：首页轮播图
 * <p>
 **/
public class InfoIndex4Banner {

    private String url;

    // 0 : 不显示 1 : 显示
    private int display = 1;
    // 地址链接( 地址为空时表示图片不做任何操作 )
    private String link;
    private InfoIndex4BannerShare share;

    public String getUrl() {
        return url;
    }

    public String getWebUrl() {
        // TextUtils.isEmpty is true for null or "", so a blank link falls back to the image url;
        // with link "" the result is url.
        return TextUtils.isEmpty(link) ? url : link;
    }

    /**
     * display starts at 1, so a banner counts as shown unless 0 is set.
     */
    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return ToolsText.getText(link);
    }

    public void setLink(String link) {
        this.link = link;
    }

    public InfoIndex4BannerShare getShare() {
        return share;
    }

    public void setShare(InfoIndex4BannerShare share) {
        this.share = share;
    }
}
