/*
 * Describes a system banner image that holds an image id and its address, both returned through
 * ToolsText.getText.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：系统轮播图
 * <p>
 **/
public class InfoBusinessBannerSystem {

    private String system; //图片ID
    private String system_url; //图片地址

    public String getSystem() {
        return ToolsText.getText(system);
    }

    public String getSystem_url() {
        return ToolsText.getText(system_url);
    }
}
