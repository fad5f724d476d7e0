/*
 * Describes one BOSS code card tile with an ID, a title and a local drawable resource ID, all set
 * by the constructor; only the drawable can be changed afterwards, through setDrawable.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：BOSS码卡片（-1 : 添加按钮）
 * <p>
 **/
public class MyCradEdit {

    private int id; //卡片ID
    private String title; //卡片名称
    private int drawable; //图标资源（本地）

    public MyCradEdit(int id, String title, int drawable) {
        this.id = id;
        this.title = title;
        this.drawable = drawable;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return Tools.getText(title);
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
