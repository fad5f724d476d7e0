/*
 * Extends InfoShare with one image field; unlike the inherited fields, it has no setter.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：订单分享信息（链接、标题、描述同 InfoShare）
 * <p>
 **/
public class InfoShareInfo extends InfoShare {

    private String share_img; //分享图片

    public String getShare_img() {
        return ToolsText.getText(share_img);
    }
}
