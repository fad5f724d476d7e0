/*
 * A card with an id, QR content and a default flag; strings go through Tools.getText, and
 * defaultid comes back as the raw int.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：BOSS码卡片
 * <p>
 **/
public class MyinfoTurn {

    private String id; //卡片ID
    private String url; //二维码内容
    private int defaultid; //1 : 默认卡片

    public String getId() {
        return Tools.getText(id);
    }

    public String getUrl() {
        return Tools.getText(url);
    }

    public int getDefaultid() {
        return defaultid;
    }
}
