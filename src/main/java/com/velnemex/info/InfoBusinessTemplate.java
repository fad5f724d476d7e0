/*
 * Describes a shop template with a preview, a name, a number and three section images, plus a
 * local selection flag.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：店铺模板
 * <p>
 **/
public class InfoBusinessTemplate {

    private String preview; //预览图
    private String title; //模板名称
    private String tpl_index; //模板编号
    private String header; //头部图
    private String page; //页面图
    private String footer; //底部图
    /**
     * This is the only field with a setter. It is read directly rather than through ToolsText, and
     * it is false until set.
     */
    private boolean check; //是否选中（本地）

    public String getPreview() {
        // Each string getter passes its field through ToolsText.getText.
        return ToolsText.getText(preview);
    }

    public String getTitle() {
        return ToolsText.getText(title);
    }

    public String getTpl_index() {
        return ToolsText.getText(tpl_index);
    }

    public String getHeader() {
        return ToolsText.getText(header);
    }

    public String getPage() {
        return ToolsText.getText(page);
    }

    public String getFooter() {
        return ToolsText.getText(footer);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
