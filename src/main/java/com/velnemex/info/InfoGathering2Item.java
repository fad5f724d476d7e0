/*
 * Describes a payment method entry with server-supplied icons, a name and usable and recommended
 * flags, plus a local selected flag.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：收款方式
 * <p>
 **/
public class InfoGathering2Item {

    private int payType; //支付方式
    private String img; //图标
    private String word; //名称
    private String icon; //选中后显示的图标
    private boolean usable; //是否可用
    private boolean recom; //是否推荐
    /**
     * Only selected has a setter, so callers toggle it in memory to mark the chosen method.
     */
    private boolean selected; //是否选中（本地）

    public int getPayType() {
        return payType;
    }

    public String getImg() {
        return ToolsText.getText(img);
    }

    public String getWord() {
        return ToolsText.getText(word);
    }

    /**
     * This is the icon shown in place of img when the item is selected.
     */
    public String getIcon() {
        return ToolsText.getText(icon);
    }

    public boolean isUsable() {
        return usable;
    }

    public boolean isRecom() {
        return recom;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
