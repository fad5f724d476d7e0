/*
 * Describes a home function button: a visibility flag, a code, a link, an icon and a caption.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：首页功能按钮
 * <p>
 **/
public class InfoIndex5Buttons {

    private int display; //1 : 显示
    private String btn_code; //按钮编码（JF、LKL、BOSS、RP...）
    private String url; //链接地址
    private String btn_img; //按钮图标
    private String btn_txt; //按钮文字

    public boolean getDisplay() {
        // Only a stored 1 counts as visible; any other value, including a missing one, hides the
        // button.
        return 1 == display;
    }

    public String getBtn_code() {
        return ToolsText.getText(btn_code);
    }

    public String getUrl() {
        return ToolsText.getText(url);
    }

    public String getBtn_img() {
        return ToolsText.getText(btn_img);
    }

    public String getBtn_txt() {
        return ToolsText.getText(btn_txt);
    }
}
