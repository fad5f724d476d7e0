/*
 * One upgrade gift pack: ID, image, name, remark and quantity, all stored as strings and returned
 * through ToolsText.getText; the quantity is not parsed, so callers convert it before doing
 * arithmetic.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：升级礼包
 * <p>
 **/
public class InfoUpgradeNewList {

    private String pack_id; //礼包ID
    private String img; //图片
    private String name; //名称
    private String remark; //说明
    private String qty; //数量

    public String getPack_id() {
        return ToolsText.getText(pack_id);
    }

    public String getImg() {
        return ToolsText.getText(img);
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    public String getRemark() {
        return ToolsText.getText(remark);
    }

    public String getQty() {
        return ToolsText.getText(qty);
    }
}
