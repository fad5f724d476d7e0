/*
 * One popup menu entry built in code from an icon resource id and a name; the name is read back
 * through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：弹出菜单项
 * <p>
 **/
public class MyinfoPopMenu {

    private int drawable; //图标资源
    private String name; //名称

    public MyinfoPopMenu(int drawable, String name) {
        this.drawable = drawable;
        this.name = name;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getName() {
        return Tools.getText(name);
    }
}
