/*
 * Describes one member level entry: an image, a title, two description lines and a numeric level
 * id.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：会员等级项
 * <p>
 **/
public class InfoIndexRate3List {

    private String img; //图片
    private String title; //标题
    private String desc; //描述
    private String descsub; //副描述
    private int levelid; //等级ID

    public String getImg() {
        return ToolsText.getText(img);
    }

    public String getTitle() {
        return ToolsText.getText(title);
    }

    public String getDesc() {
        return ToolsText.getText(desc);
    }

    public String getDescsub() {
        return ToolsText.getText(descsub);
    }

    public int getLevelid() {
        // The level id is a plain int, so it reads 0 when never set; the text fields go through
        // ToolsText.getText.
        return levelid;
    }
}
